package com.ixdevo.fragment;

import com.ixdevo.network.JsonFetcher;
import com.ixdevo.connectivity.NetworkStatus;

/**
 * To fetch the posts of each main category and sub category (if any).
 */
class PostsFetchTask extends android.os.AsyncTask {
    /**
     * Tab index of this fetch, parsed in the background and compared with the selected tab in
     * showResult.
     */
    int pageIndex;
    final CategoryFragment fragment;

    PostsFetchTask(final CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchPosts((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((String) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // responseBody is a fragment field, cleared before each fetch.
        fragment.responseBody = null;
    }

    /**
     * data[0] is the URL and data[1] the tab index as a decimal string; a non-numeric index throws
     * NumberFormatException. Returns null with no network or a failed fetch, "cannot_return" if
     * the JSON fails to parse, and otherwise the tab index. While paused, or with no activity, it
     * fetches nothing and still returns the index.
     */
    protected String fetchPosts(final String... data) {
        String dat = data[1];

        //Parsing the tab index
        pageIndex = Integer.parseInt(dat);

        //Checking the network state
        //Creating a JsonFetcher object to fetch the JSON data
        if (!fragment.paused && fragment.getActivity() != null) {
            fragment.networkState = NetworkStatus.getConnectivityStatus(fragment.getActivity());
            // Any state other than WIFI, MOBILE or NOT_CONNECTED skips the request but still goes on to the
            // parse step.
            if (fragment.networkState != NetworkStatus.TYPE_WIFI && fragment.networkState != NetworkStatus.TYPE_MOBILE) {
                if (fragment.networkState == NetworkStatus.TYPE_NOT_CONNECTED) {
                    return null;
                }
            } else {
                final JsonFetcher jParser = new JsonFetcher();
                //store dat content into a string variable
                fragment.responseBody = jParser.fetch(data[0]);
                if (fragment.responseBody == null) {
                    // A failed fetch is handled as no connection.
                    return null;
                }
            }
            //Creating a JSON Array if there is a response and adding it to ArrayList.
            try {
                if (fragment.responseBody != null) {
                    fragment.posts = new org.json.JSONArray(fragment.responseBody);
                    final java.util.ArrayList<com.ixdevo.model.Article> postsArrayList = new java.util.ArrayList<>();
                    for (int i = 0; i < fragment.posts.length(); i++) {
                        //JSON Object for each post
                        final org.json.JSONObject post = fragment.posts.getJSONObject(i);
                        //Creating an object for Article.java
                        final com.ixdevo.model.Article obj = new com.ixdevo.model.Article();
                        //Getting the Image Guid and adding it to Image
                        try {
                            // A missing featured image gives an empty image string rather than
                            // dropping the post.
                            obj.setImage(post.getJSONObject("featured_image")
                                    .getString("guid"));
                        } catch (org.json.JSONException e) {
                            obj.setImage("");
                        }
                        //Getting the Author Slug
                        final org.json.JSONObject author_detail = post.getJSONObject("author");
                        obj.setAuthorSlug(author_detail.getString("slug"));
                        //Getting the Author ID
                        obj.setAuthorId(author_detail.getInt("ID"));
                        //Getting the Avatar
                        obj.setAuthorAvatar(author_detail.getString("avatar"));
                        //Getting the Author nickname
                        obj.setAuthorName(author_detail.getString("nickname"));
                        //Getting the title for single article mode
                        obj.setTitle(post.getString("title"));
                        //Getting the ID of the post
                        obj.setId(post.getInt("ID"));
                        //Get the category names from terms > category array.
                        final org.json.JSONArray categories = post.getJSONObject("terms").getJSONArray("category");
                        // Keeps the last category whose ID is not 1. If every category of a post
                        // has ID 1, the name from an earlier post is kept.
                        for (int j = 0; j < categories.length(); j++) {
                            //Skipping the category with ID 1
                            if (categories.getJSONObject(j).getInt("ID") != 1) {
                                fragment.lastCategoryName = categories.getJSONObject(j).getString("name");
                            }
                        }

                        obj.setCategoryName(fragment.lastCategoryName);
                        //Get the URL of the post
                        obj.setUrl(post.getString("link"));
                        //Adding post to Array List
                        postsArrayList.add(obj);
                    }
                    //Debugging
                    android.util.Log.i("JSONParse", data[0]);
                    //adding the this info into the articles per tab
                    fragment.articlesPerTab[Integer.parseInt(dat)] = postsArrayList;
                }
            } catch (org.json.JSONException e) {
                android.util.Log.e("Error", e.getMessage());
                e.printStackTrace();
                dat = "cannot_return";
            }
        }
        return dat;
    }

    /**
     * Does nothing while paused. A null result shows the retry image. A parsed tab refreshes the
     * pager, and updates the header only if it is the visible tab.
     */
    protected void showResult(String result) {
        if (!fragment.paused) {
            if (!fragment.detached) {
                // No page may have a list yet.
                if (PostListFragment.recyclerView != null) {
                    PostListFragment.recyclerView.addOnScrollListener(new PostsScrollListener(this));
                }
                if (result == null) {
                    fragment.imageLayout.setVisibility(android.widget.LinearLayout.VISIBLE);
                    fragment.progressLayout.setVisibility(android.widget.LinearLayout.GONE);
                } else if (!result.equals("cannot_return")) {
                    fragment.imageLayout.setVisibility(android.widget.LinearLayout.GONE);
                    fragment.materialViewPager.getViewPager().getAdapter().notifyDataSetChanged();

                    if (fragment.materialViewPager.getViewPager().getCurrentItem() == Integer.parseInt(result)) {
                        if (fragment.articlesPerTab[Integer.parseInt(result)] != null) {
                            if (!fragment.articlesPerTab[Integer.parseInt(result)].isEmpty()
                                    && fragment.articlesPerTab[Integer.parseInt(result)].get(0) != null) {
                                fragment.materialViewPager.setImageUrl(fragment.articlesPerTab[Integer.parseInt(result)]
                                        .get(0)
                                        .getImage(),
                                        20);
                            } else {
                                fragment.materialViewPager.setColor(fragment.accentColor,
                                        20);
                            }
                        } else {
                            fragment.materialViewPager.setColor(fragment.accentColor,
                                    20);
                        }
                    }
                    // Counted only for parsed results; onPause compares this with the tab count.
                    ++fragment.loadedTabs;
                    android.util.Log.d(CategoryFragment.TAG, "Count\t" + fragment.loadedTabs + "\t" + fragment.categories.size());
                }
            }
            // App indexing
            if (fragment.deepLinkSlug == null) {
                if (!fragment.appIndexStarted && !fragment.tabTitles[fragment.selectedIndex].equalsIgnoreCase("Trending")) {
                    fragment.startAppIndexing();
                }
                if (fragment.pendingLoad && pageIndex == fragment.selectedIndex &&
                        !fragment.tabTitles[fragment.selectedIndex].equalsIgnoreCase("Trending")) {
                    fragment.pendingLoad = false;
                    fragment.startAppIndexing();
                }
            } else if (fragment.pendingLoad && pageIndex == fragment.selectedIndex &&
                    !fragment.tabTitles[fragment.selectedIndex].equalsIgnoreCase("Trending")) {
                fragment.pendingLoad = false;
                fragment.startAppIndexing();
            }
        }
    }
}
