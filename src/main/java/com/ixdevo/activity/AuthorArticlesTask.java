package com.ixdevo.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.k;
import com.bumptech.glide.load.resource.bitmap.d;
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
 * Loads the author's first page into activity.articles off the UI thread, then rebuilds the list
 * on the UI thread.
 */
class AuthorArticlesTask extends AsyncTask<String, String, String> {
    final AuthorActivity activity;

    AuthorArticlesTask(AuthorActivity authoractivity) {
        this.activity = authoractivity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Cleared on the UI thread before the fetch, so a reload replaces the list instead of
        // appending to it.
        this.activity.articles.clear();
        this.activity.progressView.setVisibility(0);
    }

    @Override
    protected String doInBackground(String... params) {
        return this.loadAuthorArticles(params);
    }

    @Override
    protected void onPostExecute(String result) {
        this.updateView(result);
    }

    protected String loadAuthorArticles(String... params) {
        if (this.activity.getApplicationContext() != null) {
            this.activity.networkState = NetworkStatus.getConnectivityStatus(this.activity);
            if (this.activity.networkState == NetworkStatus.TYPE_WIFI || this.activity.networkState == NetworkStatus.TYPE_MOBILE) {
                JsonFetcher fetcher = new JsonFetcher();
                this.activity.jsonResponse = fetcher.fetch(params[0]);
            } else if (this.activity.networkState == NetworkStatus.TYPE_NOT_CONNECTED) {
                // A null result is what makes updateView show the no-connection view.
                return null;
            }
            Log.d("AuthorActivity", "JSON" + this.activity.jsonResponse);
            try {
                this.activity.jsonArray = new JSONArray(this.activity.jsonResponse);
                int i = 0;
                while (i < this.activity.jsonArray.length()) {
                    JSONObject c = this.activity.jsonArray.getJSONObject(i);
                    Article article = new Article();
                    // Setters hold other data than their names say. UpdatedDate is the author
                    // slug, PublishDate the avatar URL, Date the nickname, ViewCount the post ID
                    // and Author the category name. updateView relies on this mapping.
                    article.setImage(c.getJSONObject("featured_image").getString("guid"));
                    JSONObject author = c.getJSONObject("author");
                    article.setUpdatedDate(author.getString("slug"));
                    article.setPublishDate(author.getString("avatar"));
                    article.setDate(author.getString("nickname"));
                    article.setTitle(c.getString("title"));
                    article.setViewCount(c.getInt("ID"));
                    JSONArray jsonarray = c.getJSONObject("terms").getJSONArray("category");
                    int i2=0;
                    for (i2 = 0; i2 < jsonarray.length(); i2++) {
                        // Category ID 1 is skipped, and the last other category in the array wins.
                        if (jsonarray.getJSONObject(i2).getInt("ID") != 1) {
                            this.activity.categoryName = jsonarray.getJSONObject(i2).getString("name");
                        }
                    }
                    article.setAuthor(this.activity.categoryName);
                    article.setUrl(c.getString("link"));
                    this.activity.articles.add(article);
                    ++i;
                }
            } catch (JSONException exception) {
                Log.e("AuthorActivity", "Error" + exception.getMessage());
                exception.printStackTrace();
            }
        }
        return this.activity.jsonResponse;
    }

    protected void updateView(String result) {
        if (result == null) {
            this.activity.noConnectionView.setVisibility(0);
            this.activity.progressView.setVisibility(8);
        } else {
            this.activity.noConnectionView.setVisibility(8);
        }
        this.activity.recyclerView.addOnScrollListener(new AuthorScrollListener(this));
        this.activity.progressView.setVisibility(8);
        this.activity.recyclerView.setVisibility(0);
        this.activity.articleAdapter = new ArticleFeedPresenter(this.activity, this.activity.articles);
        this.activity.recyclerView.setAdapter(this.activity.articleAdapter);
        // Shows how many articles are currently loaded.
        this.activity.articleCountText.setText(String.valueOf(this.activity.articles.size()));
        ImageView imageview;
        if (this.activity.titleExtra != null) {
            // getDate holds the author nickname, taken from the article at selectedPosition.
            this.activity.toolbarLayout.setTitle(((Article) this.activity.articles.get(this.activity.selectedPosition)).getDate());
            Log.d("AuthorActivity", "after post execution" + ((Article) this.activity.articles.get(this.activity.selectedPosition)).getDate());
        }
        // Skipped once imageLoaded is set. Otherwise the avatar comes from getPublishDate, with
        // R.drawable.imgo as the placeholder.
        if (!this.activity.imageLoaded) {
            imageview = this.activity.authorImage;
            if (this.activity.authorSource != null) {
                k.a(this.activity).a(((Article) this.activity.articles.get(this.activity.selectedPosition)).getPublishDate()).a(new d[]{new AuthorImageTransform(this.activity)}).a(R.drawable.imgo).a(imageview);
                return;
            } else if (this.activity.articleSource != null) {
                k.a(this.activity).a(((Article) this.activity.articles.get(this.activity.selectedPosition)).getPublishDate()).a(new d[]{new AuthorImageTransform(this.activity)}).a(R.drawable.imgo).a(imageview);
                return;
            } else if (this.activity.sourceArticles != null) {
                // This source reads the image from getCategory of sourceArticles instead.
                k.a(this.activity).a(((Article) this.activity.sourceArticles.get(this.activity.selectedPosition)).getCategory()).a(new d[]{new AuthorImageTransform(this.activity)}).a(R.drawable.imgo).a(imageview);
            }
        }
    }
}
