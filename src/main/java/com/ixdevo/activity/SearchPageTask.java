/*
 * Fetches one later page of search results off the UI thread and appends it to the activity's
 * list. doInBackground passes the URL to fetchNextPage, which checks connectivity, downloads and
 * parses the results into found, and records the next startIndex on the activity; onPostExecute
 * hands the returned string to onNextPageLoaded. That method shows a Snackbar on null and
 * otherwise appends found and notifies the adapter, then hides nextPageProgress in both cases. The
 * background step writes activity.networkStatus, jsonResponse, jsonObject, urlPath, nextStartIndex
 * and hasNextPage, fields the activity shares with other tasks.
 */
package com.ixdevo.activity;

import android.os.AsyncTask;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;

import com.ixdevo.connectivity.NetworkStatus;
import com.ixdevo.model.Article;
import com.ixdevo.network.JsonFetcher;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the next page of search results and appends it to activity.results on the UI thread.
 * Unlike SearchTask, it never clears the list first.
 */
class SearchPageTask extends AsyncTask {

    final SearchActivity activity;
    /**
     * Filled in the background and added to activity.results in onNextPageLoaded; it is never
     * cleared, so each page needs a new task.
     */
    final ArrayList<Article> found = new ArrayList<>();

    SearchPageTask(SearchActivity activity) {

        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {

        // params[0] must be the full request URL; any other entries are ignored.
        return fetchNextPage((String[]) params);
    }

    @Override
    protected void onPostExecute(Object o) {

        onNextPageLoaded((String) o);
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();

    }

    protected String fetchNextPage(String... params) {

        JsonFetcher jsonFetcher;

        if (activity.getApplicationContext() != null) {

            activity.networkStatus = NetworkStatus.getConnectivityStatus(activity);

            if (activity.networkStatus == NetworkStatus.TYPE_WIFI || activity.networkStatus == NetworkStatus.TYPE_MOBILE) {

                jsonFetcher = new JsonFetcher();
                activity.jsonResponse = jsonFetcher.fetch(params[0]);
                if (activity.jsonResponse == null) {
                    // A failed fetch is handled as no connection.
                    return null;
                }

            } else if (activity.networkStatus == NetworkStatus.TYPE_NOT_CONNECTED) {

                // Null here makes onNextPageLoaded show the offline Snackbar instead of appending
                // anything.
                return null;

            }

            Log.d("SearchActivity", "JSON" + activity.jsonResponse);

            try {

                if (activity.jsonResponse != null) {

                    activity.jsonObject = new JSONObject(activity.jsonResponse);

                    JSONArray items = activity.jsonObject.getJSONArray("items");

                    // looping through all search results
                    for (int i = 0; i < items.length(); i++) {

                        Article article = new Article();

                        JSONObject item = items.getJSONObject(i);
                        article.setTitle(item.getString("title"));
                        article.setSnippet(item.getString("snippet"));
                        JSONObject pageMap = item.getJSONObject("pagemap");
                        JSONArray metaTags= pageMap.getJSONArray("metatags");
                        // Only the first metatags entry is read; if it lacks og:image, the article
                        // keeps a null image.
                        JSONObject metaTag = metaTags.getJSONObject(0);
                        Iterator<String> iterator = metaTag.keys();
                        while (iterator.hasNext()) {

                            if (iterator.next().equals("og:image")) {

                                article.setImage(metaTag.getString("og:image"));

                            }

                        }

                        // A result without og:url has no article to open and is skipped.
                        if (!metaTag.has("og:url")) {
                            continue;
                        }
                        String url = metaTag.getString("og:url");
                        article.setUrl(url);
                        activity.urlPath = url.replace("http://www.site.example/articles", "");
                        article.setPath(activity.urlPath);
                        found.add(article);

                    }

                    // queries.nextPage is read after the items, so the last page (which has none)
                    // is still appended; without it the exception leaves paging off.
                    JSONObject queries = activity.jsonObject.getJSONObject("queries");
                    JSONArray nextPage = queries.getJSONArray("nextPage");

                    JSONObject nextPageData = nextPage.getJSONObject(0);
                    // Stores the API's startIndex for the page after this one.
                    activity.nextStartIndex = nextPageData.getInt("startIndex");
                    activity.hasNextPage = true;

                }

            } catch (JSONException e) {

                // A parse error ends the loop, but articles already in found are kept and "0" is
                // still returned, so they are appended.
                Log.e("SearchActivity", "Error" + e.getMessage());
                e.printStackTrace();

            }


        }

        // Any non-null value means success, because onNextPageLoaded checks only for null.
        return "0";

    }

    protected void onNextPageLoaded(String result) {

        if (result == null) {

            // The Snackbar stays until dismissed, and RETRY opens system settings rather than
            // rerunning this task.
            Snackbar.make(activity.rootLayout, "Check the internet connection ", Snackbar.LENGTH_INDEFINITE).setAction("RETRY", new SearchPageRetryClickListener(this)).show();

        } else {

            // The adapter is told that items were appended to the list it holds.
            activity.results.addAll(found);
            activity.adapter.notifyDataSetChanged();

        }

        // Runs on both branches, so the footer progress is hidden after success or failure alike.
        activity.nextPageProgress.setVisibility(View.GONE);

    }

}
