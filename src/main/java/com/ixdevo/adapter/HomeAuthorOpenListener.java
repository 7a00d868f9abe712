/*
 * Sends the home adapter's whole article list, a home referral tag and the article index to the
 * author screen.
 */
package com.ixdevo.adapter;

import android.content.Intent;
import android.view.View;

import com.ixdevo.activity.AuthorActivity;
import com.ixdevo.network.AppConfig;

/**
 * Opens AuthorActivity from the home card's author label.
 */
class HomeAuthorOpenListener implements View.OnClickListener {
    final HomeAdapter adapter;
    final int position;

    HomeAuthorOpenListener(HomeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, AuthorActivity.class);
        intent.putExtra(AppConfig.authorArticlesKey, adapter.articles);
        // The adapter position counts the slider at 0, so subtracting 1 gives the article index;
        // position 4 sends 3.
        intent.putExtra(AppConfig.positionKey, position - 1);
        intent.putExtra(AppConfig.authorAnalyticsKey, "?ref=apphome");
        adapter.context.startActivity(intent);
    }
}
