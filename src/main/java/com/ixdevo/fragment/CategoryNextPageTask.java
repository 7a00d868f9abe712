/*
 * Loads one more page of posts for a tab of CategoryFragment. onPreExecute clears the fragment's
 * responseBody, doInBackground runs fetchFeed off the UI thread, and onPostExecute hands its
 * result to handleResult on the UI thread. fetchFeed checks connectivity, fetches the JSON and
 * parses it into the local articles list and the tab index; handleResult then appends them to
 * articlesPerTab, refreshes the pager and the list, and clears the loading state. The result
 * string carries the outcome: null for no connection or a failed fetch, "cannot_return" for a
 * parse error, and "0" otherwise.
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

class CategoryNextPageTask extends AsyncTask<String, Void, String> {
   final CategoryFragment fragment;
    /**
     * Filled only by fetchFeed on the background thread and read by handleResult afterwards; tab
     * is set only once a whole page has parsed.
     */
    final ArrayList<Article> articles = new ArrayList<>();
    int tab;

    CategoryNextPageTask(CategoryFragment categoryFragment) { this.fragment = categoryFragment; }

    protected String doInBackground(String... strings) {
        return fetchFeed(strings);
    }

    protected void onPreExecute() {
        super.onPreExecute();
        // Clearing it matters when the network state is neither wifi, mobile nor not connected:
        // fetchFeed then skips the fetch, finds responseBody null and returns "0" with no
        // articles, instead of reparsing a body left from an earlier run.
        fragment.responseBody = null;
    }

    protected void onPostExecute(String str) { handleResult(str); }

    // params[0] is the feed url, params[1] the index of the tab whose list is filled
    protected String fetchFeed(String... params) {
        String tabIndex = params[1];
        // With the fragment detached, nothing is fetched and "0" is returned, so handleResult
        // still hides the progress and footer views.
        if (fragment.getActivity() != null) {
            fragment.networkState = NetworkStatus.getConnectivityStatus(fragment.getActivity());
            if (fragment.networkState != NetworkStatus.TYPE_WIFI && fragment.networkState != NetworkStatus.TYPE_MOBILE) {
                if (fragment.networkState == NetworkStatus.TYPE_NOT_CONNECTED) {
                    return null;
                }
            } else {
                JsonFetcher fetcher = new JsonFetcher();
                fragment.responseBody = fetcher.fetch(params[0]);
                if (fragment.responseBody == null) {
                    // A failed fetch is handled as no connection.
                    return null;
                }
            }
            try {
                if (fragment.responseBody != null) {
                    fragment.posts = new JSONArray(fragment.responseBody);
                    for (int i = 0; i < fragment.posts.length(); i++) {
                        JSONObject postJson = fragment.posts.getJSONObject(i);
                        Article article = new Article();
                        try {
                            article.setImage(postJson.getJSONObject("featured_image").getString("guid"));
                        } catch (JSONException e) {
                            // posts without a featured image get an empty image
                            article.setImage("");
                        }
                        JSONObject authorJson = postJson.getJSONObject("author");
                        article.setAuthorSlug(authorJson.getString("slug"));
                        article.setAuthorId(authorJson.getInt("ID"));
                        article.setAuthorAvatar(authorJson.getString("avatar"));
                        article.setAuthorName(authorJson.getString("nickname"));
                        article.setTitle(postJson.getString("title"));
                        article.setId(postJson.getInt("ID"));
                        JSONArray categories = postJson.getJSONObject("terms").getJSONArray("category");
                        for (int j = 0; j < categories.length(); j++) {
                            // category ID 1 is skipped
                            if (categories.getJSONObject(j).getInt("ID") != 1) {
                                // The last category not numbered 1 wins; if a post has none, the
                                // name kept on the fragment from an earlier post is reused.
                                fragment.categoryName = categories.getJSONObject(j).getString("name");
                            }
                        }
                        article.setCategoryName(fragment.categoryName);
                        article.setUrl(postJson.getString("link"));
                        articles.add(article);
                    }
                    Log.i("ScrollingParse", params[0]);
                    // Articles are appended, on the UI thread, only after the whole array parsed, so
                    // one bad entry adds none of the page. tabIndex must be a decimal index inside
                    // articlesPerTab.
                    tab = Integer.parseInt(tabIndex);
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

    protected void handleResult(String result) {
        if (result == null) {
            // The tail below still runs, resetting loadingMore and hiding the footer.
            Snackbar.make(fragment.homeLayout, "Check the internet connection ", Snackbar.LENGTH_INDEFINITE).setAction("RETRY", new SettingsClickListener(this)).show();
        } else if (!result.equals("cannot_return")) {
            if (!articles.isEmpty()) {
                fragment.articlesPerTab[tab].addAll(articles);
            }
            fragment.progressLayout.setVisibility(View.GONE);
            fragment.materialViewPager.getViewPager().getAdapter().notifyDataSetChanged();
            // the shown list gets the appended posts
            PostListFragment.adapter.notifyDataSetChanged();
        }
        // Runs for every result: asking for the selected page again lets FeedPagerAdapter hand the
        // updated list to that page's fragment when it differs.
        fragment.pagerAdapter.instantiateItem(CategoryFragment.container, fragment.selectedIndex);
        fragment.loadingMore = false;
        fragment.footerView.setVisibility(View.GONE);
        // With autoLoadMore on, another load check follows at once, except on a tab titled
        // Trending in any letter case.
        if (fragment.autoLoadMore && !fragment.tabTitles[fragment.selectedIndex].equalsIgnoreCase("Trending")) {
            fragment.checkAndExecuteLoadMore();
        }
    }
}
