/*
 * Opens the author screen from a category feed card's author label. It passes the adapter's
 * article list, a category referral tag and the tapped position, which indexes that list directly
 * because this adapter has no header row.
 */
package com.ixdevo.adapter;

import android.content.Intent;
import android.view.View;

import com.ixdevo.activity.AuthorActivity;
import com.ixdevo.network.AppConfig;

class FeedAuthorOpenListener implements View.OnClickListener {
    final ArticleListAdapter adapter;
    final int position;

    FeedAuthorOpenListener(ArticleListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, AuthorActivity.class);
        intent.putExtra(AppConfig.authorArticlesKey, adapter.articles);
        intent.putExtra(AppConfig.authorAnalyticsKey, "?ref=appcat");
        intent.putExtra(AppConfig.positionKey, position);
        adapter.context.startActivity(intent);
    }
}
