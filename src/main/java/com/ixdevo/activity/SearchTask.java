package com.ixdevo.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.ixdevo.adapter.ArticleAdapter;
import com.ixdevo.connectivity.NetworkStatus;
import com.ixdevo.model.Article;
import com.ixdevo.network.JsonFetcher;
import com.ixdevo.utils.IxdeVoApplication;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs a search off the UI thread and fills activity.results on the UI thread. The string it
 * returns decides the view: null means offline, "no_result" means a JSON error, and any other
 * value shows the list.
 */
class SearchTask extends AsyncTask {
    final SearchActivity activity;
    final ArrayList<Article> found = new ArrayList<>();
    SearchTask(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // params[0] is the search request URL.
        return fetchResults((String[]) params);
    }

    @Override
    protected void onPostExecute(Object o) {
        showResults((String) o);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // This runs on the UI thread before the fetch starts, so each new search begins with an
        // empty list, and its next page starts after the first page's ten results.
        activity.results.clear();
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
        activity.nextStartIndex = 11;
        activity.hasNextPage = true;
    }

    protected String fetchResults(String... params) {
        JsonFetcher jsonFetcher;
        if (activity.getApplicationContext() != null) {
            activity.networkStatus = NetworkStatus.getConnectivityStatus(activity);
            // Only TYPE_WIFI or TYPE_MOBILE triggers a fetch, and TYPE_NOT_CONNECTED returns null.
            if (activity.networkStatus == NetworkStatus.TYPE_WIFI || activity.networkStatus == NetworkStatus.TYPE_MOBILE) {
                jsonFetcher = new JsonFetcher();
                activity.jsonResponse = jsonFetcher.fetch(params[0]);
            } else if (activity.networkStatus == NetworkStatus.TYPE_NOT_CONNECTED) {
                return null;
            }

            Log.d("SearchActivity", "JSON" + activity.jsonResponse);

            try {
                activity.jsonObject = new JSONObject(activity.jsonResponse);
                JSONArray items = activity.jsonObject.getJSONArray("items");
                // getJSONArray throws when "items" is absent, so a response with no hits ends as
                // "no_result".
                if (items != null) {

                    // looping through all search results
                    for (int i = 0; i < items.length(); i++) {
                        Article article = new Article();

                        JSONObject item = items.getJSONObject(i);
                        article.setTitle(item.getString("title"));
                        article.setSnippet(item.getString("snippet"));
                        JSONObject pageMap = item.getJSONObject("pagemap");
                        JSONArray metaTags= pageMap.getJSONArray("metatags");
                        // Only the first metatags object is read. The image stays null when it has
                        // no og:image key.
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
                }

            } catch (JSONException e) {
                Log.e("SearchActivity", "Error" + e.getMessage());
                e.printStackTrace();
                return "no_result";
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        return activity.jsonResponse;
    }

    protected void showResults(String result) {
        // A non-null result toggles noResultView and hides offlineView, and a null result shows
        // offlineView. The steps below run in every case.
        if (result != null)
        if (result.equals("no_result")) {
            activity.noResultView.setVisibility(View.VISIBLE);
        } else
            activity.noResultView.setVisibility(View.GONE);
        if (result == null) {
            activity.offlineView.setVisibility(View.VISIBLE);
            activity.progressBar.setVisibility(View.GONE);
        } else
            activity.offlineView.setVisibility(View.GONE);
        activity.progressBar.setVisibility(View.GONE);
        activity.recyclerView.setVisibility(View.VISIBLE);
        // A new adapter is built over the shared results list on every search.
        activity.results.addAll(found);
        activity.adapter = new ArticleAdapter(activity, activity.results);
        activity.recyclerView.setAdapter(activity.adapter);
        activity.adapter.notifyDataSetChanged();
        // Only spaces are encoded, and this happens after the trim. For example, "red lipstick "
        // becomes "red%20lipstick".
        IxdeVoApplication.getInstance().trackSearch("http://www.site.example/search-results/?q=" + activity.query.trim().replaceAll(" ", "%20"));
        Log.d("GASearch_Link", "http://www.site.example/search-results/?q=" + activity.query.trim().replaceAll(" ", "%20"));

    }


}
