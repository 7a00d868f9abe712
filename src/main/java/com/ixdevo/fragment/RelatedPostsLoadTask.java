/*
 * Loads posts from the same category for the "similar" strip. onPreExecute resets the fragment's
 * fetchedArticles list. The worker thread fetches and parses the JSON array into Article objects,
 * skipping the post on screen. showRelatedPosts then appends them to relatedArticles and installs
 * a fresh adapter and scroll listener.
 */
package com.ixdevo.fragment;

import android.os.AsyncTask;
import android.util.Log;

import com.ixdevo.R;
import com.ixdevo.model.Article;
import com.ixdevo.network.JsonFetcher;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *          <code>RelatedPostsLoadTask</code> is an async task which loads the articles having same category.
 *
 */
class RelatedPostsLoadTask extends AsyncTask {

    final ArticleFragment fragment;
    RelatedPostsLoadTask(ArticleFragment articleFragment ) {
        this.fragment = articleFragment;
    }

    @Override
    protected Object doInBackground(Object[] urls) {
        return fetchRelatedPosts((String[]) urls);
    }

    @Override
    protected void onPostExecute(Object json) {
        showRelatedPosts((String) json);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The list is reset on the UI thread before doInBackground starts filling it, so results
        // from an earlier run are not kept.
        fragment. fetchedArticles = new ArrayList<Article>();
    }



    protected String fetchRelatedPosts(String... params) {

        final JsonFetcher fetcher = new JsonFetcher();
        final String url = params[0];
        final String json = fetcher.fetch(url);

        JSONArray articleList = null;
        int arrayLength;
        JSONObject article;
        int articleId;
        String imageUrl;
        String articleTitle;
        String articleLink;

        // A failed fetch leaves the similar posts empty.
        if (json != null && fragment. getActivity() != null) {

            try {
                // The response must be a JSON array; an object or malformed text throws, and then
                // no articles are added.
                articleList = new JSONArray(json);
                arrayLength = articleList.length();

                for (int i = 0; i < arrayLength; i++) {

                    article = articleList.getJSONObject(i);
                    final Article articleDO = new Article();

                    // Each article's ID is read before its other fields, so the post on screen can
                    // be skipped before any work is done on it.
                    articleId = article.getInt("ID");
                    // The post on screen is not one of its own similar posts.
                    if (articleId == fragment. articleId) {
                        continue;
                    }
                    articleDO.setId(articleId);

                    articleLink = article.getString("link");
                    articleDO.setUrl(articleLink);

                    final JSONObject featuredImage = article.getJSONObject("featured_image");
                    imageUrl = featuredImage.getString("guid");
                    articleDO.setImage(imageUrl);

                    articleTitle = article.getString("title");
                    articleDO.setTitle(articleTitle);

                    // Articles are added one at a time, so a JSONException midway keeps the posts
                    // parsed before it.
                    fragment. fetchedArticles.add(articleDO);
                }
            } catch (JSONException e) {
                Log.e("SingleArticleFragment", "Error" + e.getMessage());
                e.printStackTrace();
            }
        }

        return json;
    }


    protected void showRelatedPosts(String json) {
        if (!fragment. detached) {
            // Appends instead of replacing, so relatedArticles grows with each run of this task.
            fragment. relatedArticles.addAll(fragment. fetchedArticles);

            // A new adapter wraps relatedArticles each time, and the fragment then becomes the
            // scroll listener of customScrollView.
            fragment. imagesAdapter = new ArticleImagesAdapter(fragment, fragment.getActivity(), R.layout.article_images_row, fragment. relatedArticles);

            fragment. horizontalScrollView.setAdapter(fragment.getActivity(), fragment. imagesAdapter);

            fragment. customScrollView.setScrollViewListener(fragment);
        }
    }

}
