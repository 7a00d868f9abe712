/*
 * Loads one more page of an author's articles in the background into its own list, then, on the UI
 * thread, appends that page to the activity's articleList and refreshes the adapter and the count.
 * AuthorScrollListener starts it after setting canLoadMore to false. onNextPageLoaded sets
 * canLoadMore back to true and advances pageNumber once a page arrives. The result string gives
 * the outcome: null for no connection or a failed fetch, "cannot_return" for a parse error, and
 * "0" otherwise.
 */
package com.ixdevo.activity;

import android.os.AsyncTask;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;

import com.ixdevo.connectivity.NetworkStatus;
import com.ixdevo.model.Article;
import com.ixdevo.network.JsonFetcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Fetches one more page of the author's articles and appends it to activity.articleList on the
 * UI thread.
 */
class AuthorNextPageTask extends AsyncTask<String, String, String> {
    final AuthorActivity activity;
    /**
     * Filled only in the background and read only after doInBackground ends, so the shared
     * articleList is changed on the UI thread alone.
     */
    final ArrayList<Article> page = new ArrayList<>();

    AuthorNextPageTask(AuthorActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        return this.loadNextPage(params);
    }

    @Override
    protected void onPostExecute(String result) {
        this.onNextPageLoaded(result);
    }

    protected String loadNextPage(String... params) {
        // If getApplicationContext() is null, nothing is fetched and "0" is returned, which
        // onNextPageLoaded handles as an empty page.
        if (this.activity.getApplicationContext() != null) {
            this.activity.networkState = NetworkStatus.getConnectivityStatus(this.activity);
            if (this.activity.networkState == NetworkStatus.TYPE_WIFI || this.activity.networkState == NetworkStatus.TYPE_MOBILE) {
                JsonFetcher fetcher = new JsonFetcher();
                this.activity.jsonResponse = fetcher.fetch(params[0]);
                if (this.activity.jsonResponse == null) {
                    // A failed fetch is handled as no connection.
                    return null;
                }
            } else if (this.activity.networkState == NetworkStatus.TYPE_NOT_CONNECTED) {
                return null;
            }
            Log.d("AuthorActivity", "JSON" + this.activity.jsonResponse);
            try {
                if (this.activity.jsonResponse != null) {
                    this.activity.jsonArticles = new JSONArray(this.activity.jsonResponse);
                    int i = 0;
                    while (i < this.activity.jsonArticles.length()) {
                        JSONObject c = this.activity.jsonArticles.getJSONObject(i);
                        Article article = new Article();
                        // Same field mapping as AuthorArticlesTask, except that the avatar is not
                        // set.
                        article.setImage(c.getJSONObject("featured_image").getString("guid"));
                        JSONObject author = c.getJSONObject("author");
                        article.setAuthorSlug(author.getString("slug"));
                        article.setAuthorName(author.getString("nickname"));
                        article.setTitle(c.getString("title"));
                        article.setId(c.getInt("ID"));
                        JSONArray jsonarray = c.getJSONObject("terms").getJSONArray("category");
                        for (int i2 = 0; i2 < jsonarray.length(); i2++) {
                            if (jsonarray.getJSONObject(i2).getInt("ID") != 1) {
                                this.activity.categoryName = jsonarray.getJSONObject(i2).getString("name");
                            }
                        }
                        article.setCategoryName(this.activity.categoryName);
                        article.setUrl(c.getString("link"));
                        this.page.add(article);
                        ++i;
                    }
                    Log.i("JSONParse", params[0]);
                    return "0";
                }
            } catch (JSONException exception) {
                Log.e("Error", exception.getMessage());
                exception.printStackTrace();
                // Any non-null result counts as loaded. After a parse error, the articles read
                // before it are still appended and pageNumber still advances.
                return "cannot_return";
            }
        }
        return "0";
    }

    protected void onNextPageLoaded(String result) {
        // Offline, pageNumber and canLoadMore are left as they were.
        if (result == null) {
            // The snackbar stays until it is dismissed or its action is used.
            Snackbar.make(this.activity.homeContainer, "Check the internet connection ", Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", new RetryClickListener(this)).show();
        } else {
            this.activity.canLoadMore = true;
            this.activity.pageNumber++;
            this.activity.articleList.addAll(this.page);
            this.activity.adapter.notifyDataSetChanged();
            this.activity.articleCountText.setText(String.valueOf(this.activity.articleList.size()));
        }
        // The footer that AuthorScrollListener showed is hidden in every case.
        this.activity.footerView.setVisibility(View.GONE);
    }
}
