/*
 * Turns a JSON array of posts into Article objects and shows them in the author screen's
 * RecyclerView. All state lives on AuthorActivity: the background step writes networkState,
 * jsonResponse, jsonArticles, categoryName and articleList, and the UI step reads them to set up
 * views. The string result carries the outcome: null means offline or a failed fetch, anything
 * else is the raw response. updateView also attaches the AuthorScrollListener that loads further
 * pages through AuthorNextPageTask.
 */
package com.ixdevo.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixdevo.R;
import com.ixdevo.adapter.ArticleFeedPresenter;
import com.ixdevo.connectivity.NetworkStatus;
import com.ixdevo.model.Article;
import com.ixdevo.network.JsonFetcher;
import com.ixdevo.widget.AuthorImageTransform;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the author's first page into activity.articleList off the UI thread, then rebuilds the list
 * on the UI thread.
 */
class AuthorArticlesTask extends AsyncTask<String, String, String> {
    final AuthorActivity activity;

    AuthorArticlesTask(AuthorActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Clearing on the UI thread before the fetch keeps a repeated load from listing the
        // earlier articles twice.
        this.activity.articleList.clear();
        this.activity.progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected String doInBackground(String... params) {
        return this.loadAuthorArticles(params);
    }

    @Override
    protected void onPostExecute(String result) {
        this.updateView(result);
    }

    /**
     * Only WIFI and MOBILE fetch params[0], and NOT_CONNECTED returns null at once. Any other
     * state falls through to parsing whatever jsonResponse already holds.
     */
    protected String loadAuthorArticles(String... params) {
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
                // Each element needs featured_image.guid, author slug, avatar and nickname, title,
                // ID, terms.category and link. A missing key throws, which ends the loop and keeps
                // the articles added before it.
                this.activity.jsonArticles = new JSONArray(this.activity.jsonResponse);
                int i = 0;
                while (i < this.activity.jsonArticles.length()) {
                    JSONObject c = this.activity.jsonArticles.getJSONObject(i);
                    Article article = new Article();
                    article.setImage(c.getJSONObject("featured_image").getString("guid"));
                    JSONObject author = c.getJSONObject("author");
                    article.setAuthorSlug(author.getString("slug"));
                    article.setAvatarUrl(author.getString("avatar"));
                    article.setAuthorName(author.getString("nickname"));
                    article.setTitle(c.getString("title"));
                    article.setId(c.getInt("ID"));
                    // The last category whose ID is not 1 names the article. Because categoryName
                    // is an activity field, an article whose categories all have ID 1 takes the
                    // name left by the article before it.
                    JSONArray jsonarray = c.getJSONObject("terms").getJSONArray("category");
                    for (int i2 = 0; i2 < jsonarray.length(); i2++) {
                        if (jsonarray.getJSONObject(i2).getInt("ID") != 1) {
                            this.activity.categoryName = jsonarray.getJSONObject(i2).getString("name");
                        }
                    }
                    article.setCategoryName(this.activity.categoryName);
                    article.setUrl(c.getString("link"));
                    this.activity.articleList.add(article);
                    ++i;
                }
            } catch (JSONException exception) {
                // A parse error is only logged. The method still returns the non-null response, so
                // updateView handles the articles parsed so far as a success.
                Log.e("AuthorActivity", "Error" + exception.getMessage());
                exception.printStackTrace();
            }
        }
        return this.activity.jsonResponse;
    }

    protected void updateView(String result) {
        // A null result shows imageContainer and any other result hides it. The list is rebuilt
        // either way, and it is empty when offline.
        if (result == null) {
            this.activity.imageContainer.setVisibility(View.VISIBLE);
            this.activity.progressLayout.setVisibility(View.GONE);
        } else {
            this.activity.imageContainer.setVisibility(View.GONE);
        }
        this.activity.recyclerView.addOnScrollListener(new AuthorScrollListener(this));
        this.activity.progressLayout.setVisibility(View.GONE);
        this.activity.recyclerView.setVisibility(View.VISIBLE);
        // A new adapter is built on every run, bound to the current articleList.
        this.activity.adapter = new ArticleFeedPresenter(this.activity, this.activity.articleList);
        this.activity.recyclerView.setAdapter(this.activity.adapter);
        this.activity.articleCountText.setText(String.valueOf(this.activity.articleList.size()));
        if (result == null || this.activity.articleList.isEmpty()) {
            // Offline, or for an author without posts, there is no post to take the title or the
            // avatar from.
            return;
        }
        ImageView imageview;
        // The toolbar title is taken from the selected article only when the author came from a
        // deep link.
        if (this.activity.deepLinkAuthor != null) {
            this.activity.collapsingToolbar.setTitle(this.activity.articleList.get(this.activity.selectedIndex).getAuthorName());
            Log.d("AuthorActivity", "after post execution" + this.activity.articleList.get(this.activity.selectedIndex).getAuthorName());
        }
        // Skipped once the activity is destroyed. Otherwise the avatar comes from getAvatarUrl, with
        // R.drawable.imgo as the placeholder.
        if (!this.activity.destroyed) {
            imageview = this.activity.profileImage;
            // With an author slug or a deep-linked author, the avatar comes from the fetched
            // articleList; otherwise it comes from the passed-in articles. selectedIndex must be a
            // valid index into whichever list is read.
            if (this.activity.authorSlug != null) {
                Glide.with(this.activity).load(this.activity.articleList.get(this.activity.selectedIndex).getAvatarUrl()).bitmapTransform(new AuthorImageTransform(this.activity)).placeholder(R.drawable.imgo).into(imageview);
                return;
            } else if (this.activity.deepLinkAuthor != null) {
                Glide.with(this.activity).load(this.activity.articleList.get(this.activity.selectedIndex).getAvatarUrl()).bitmapTransform(new AuthorImageTransform(this.activity)).placeholder(R.drawable.imgo).into(imageview);
                return;
            } else if (this.activity.articles != null) {
                Glide.with(this.activity).load(this.activity.articles.get(this.activity.selectedIndex).getAuthorAvatar()).bitmapTransform(new AuthorImageTransform(this.activity)).placeholder(R.drawable.imgo).into(imageview);
            }
        }
    }
}
