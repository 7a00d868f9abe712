/*
 * On click, retries loading an author's articles. With a WIFI or MOBILE connection it hides
 * imageContainer and starts a fresh AuthorArticlesTask for authorUrl; otherwise it keeps
 * imageContainer shown.
 */
package com.ixdevo.activity;

import android.view.View;

import com.ixdevo.connectivity.NetworkStatus;

class AuthorFollowClickListener implements View.OnClickListener {
    final AuthorActivity activity;

    AuthorFollowClickListener(AuthorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.networkState = NetworkStatus.getConnectivityStatus(this.activity);
        if (this.activity.networkState == NetworkStatus.TYPE_WIFI || this.activity.networkState == NetworkStatus.TYPE_MOBILE) {
            this.activity.imageContainer.setVisibility(View.GONE);
            // A new task is needed on each click, because an AsyncTask instance can be executed
            // only once.
            AuthorArticlesTask articlesTask = new AuthorArticlesTask(this.activity);
            articlesTask.execute(this.activity.authorUrl);
            return;
        }
        this.activity.imageContainer.setVisibility(View.VISIBLE);
    }
}
