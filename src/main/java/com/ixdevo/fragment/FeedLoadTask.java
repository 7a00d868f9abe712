/*
 * Fetches one page of feed JSON off the UI thread, parses it into Article objects and, back on the
 * UI thread, appends them to HomeFragment's shared feed list. State passes through fields on the
 * HomeFragment: onPreExecute clears responseBody, fetchFeed fills responseBody, feedArray and
 * lastCategory, and onFeedLoaded advances the static page counter and notifies the adapter. Parsed
 * articles wait in page until onPostExecute, so the shared list changes only on the UI thread.
 */
package com.ixdevo.fragment;

import android.os.AsyncTask;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;

import com.ixdevo.connectivity.NetworkStatus;
import com.ixdevo.model.Article;
import com.ixdevo.network.JsonFetcher;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one page of the feed in the background and appends it on the UI thread. The result string
 * means: null when not connected or when the fetch fails, "cannot_return" for a JSON parse error,
 * and "0" otherwise.
 */
class FeedLoadTask extends AsyncTask<String, String, String> {

    final HomeFragment fragment;
    final ArrayList<Article> page = new ArrayList<>();

    FeedLoadTask(HomeFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    protected String doInBackground(String... urls) {
        return fetchFeed(urls);
    }

    @Override
    protected void onPostExecute(String message) {
        onFeedLoaded(message);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Clearing responseBody means a status with no fetch skips parsing, rather than parsing the
        // previous page again.
        fragment.responseBody = null;
    }


    /**
     * When the fragment has no activity, nothing is fetched and "0" is returned, which
     * onFeedLoaded treats as a loaded but empty page.
     */
    protected String fetchFeed(String... urls) {

        if (fragment.getActivity() != null) {

            fragment.networkState = NetworkStatus.getConnectivityStatus(fragment.getActivity());
            if((fragment.networkState == NetworkStatus.TYPE_WIFI) || (fragment.networkState == NetworkStatus.TYPE_MOBILE))
            {

                JsonFetcher jsonFetcher = new JsonFetcher();
                fragment.responseBody = jsonFetcher.fetch(urls[0]);
                if (fragment.responseBody == null) {
                    return null;
                }
            }
            else if(fragment.networkState == NetworkStatus.TYPE_NOT_CONNECTED)
            {
                return null;
            }

            // If the network status was neither Wi-Fi, mobile nor not connected, no fetch ran and
            // responseBody is still null from onPreExecute, so parsing is skipped and "0" is
            // returned.
            try {
                if (fragment.responseBody != null) {

                    fragment.feedArray = new JSONArray(fragment.responseBody);

                    for (int i = 0; i < fragment.feedArray.length(); i++) {

                        JSONObject jsonObject = fragment.feedArray.getJSONObject(i);
                        Article article = new Article();

                        article.setUrl(jsonObject.getString("link"));
                        try {
                            // A missing featured_image object or guid leaves the image as an empty
                            // string instead of failing the article.
                            article.setImage(jsonObject.getJSONObject("featured_image").getString("guid"));
                        } catch (JSONException e) {
                            article.setImage("");
                        }

                        // All other fields are required. A missing one aborts the page with
                        // "cannot_return", and articles already parsed are still added.
                        JSONObject authorObject = jsonObject.getJSONObject("author");


                        article.setAuthorSlug(authorObject.getString("slug"));
                        article.setAuthorName(authorObject.getString("nickname"));
                        article.setAuthorId(authorObject.getInt("ID"));
                        article.setAuthorAvatar(authorObject.getString("avatar"));
                        article.setTitle(jsonObject.getString("title"));
                        article.setId(jsonObject.getInt("ID"));

                        JSONObject categories = jsonObject.getJSONObject("terms");
                        JSONArray onlyCategories = categories.getJSONArray("category");
                        // Each category whose ID is not 1 overwrites lastCategory, so the last one
                        // wins: IDs 1, 5 "Design", 7 "Dev" give "Dev". If only ID 1 or no category
                        // is present, the value carried over from the previous article or page is
                        // used, since the field lives on the fragment.
                        for (int j = 0; j < onlyCategories.length(); j++) {

                            if (onlyCategories.getJSONObject(j).getInt("ID") != 1)
                                fragment.lastCategory = onlyCategories.getJSONObject(j).getString("name");
                        }
                        article.setCategoryName(fragment.lastCategory);

                        // The check is against the static feed list only. Articles already
                        // collected in page this run are not compared with each other.
                        if (!HomeFragment.feedItems.contains(article)) {

                            page.add(article);
                        }

                    }

                    Log.i("JSONParse", urls[0]);
                    return "0";
                }
            } catch (JSONException e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
                return "cannot_return";
            }
        }

        return "0";

    }

    protected void onFeedLoaded(String message) {
        // null comes when not connected or the fetch failed. The indefinite snackbar stays until
        // its action is used.
        if (message == null) {
            Snackbar.make(fragment.homeLayout, "Check the internet connection ", Snackbar.LENGTH_INDEFINITE)
                    .setAction(
                            "RETRY", new RetryClickListener(this))
                    .show();
        } else {
            // Any non-null result counts as a loaded page, "cannot_return" included. pageNumber
            // advances by one and whatever was parsed into page is appended.
            fragment.hasMore = true;
            HomeFragment.pageNumber++;
            HomeFragment.feedItems.addAll(page);
            fragment.adapter.notifyDataSetChanged();
        }
        // The loading footer is hidden for every outcome, failure included.
        fragment.footerView.setVisibility(View.GONE);
    }
}
