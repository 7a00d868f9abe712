/*
 * Opens the single article screen from a category feed card's title, passing the adapter's article
 * list, the tapped position as the index and a category referral tag. Unlike the image listener,
 * it sends no image mode.
 */
package com.ixdevo.adapter;

import android.content.Intent;
import android.view.View;

import com.ixdevo.activity.SingleArticleActivity;
import com.ixdevo.network.AppConfig;

class FeedTitleOpenListener implements View.OnClickListener {
    final ArticleListAdapter adapter;
    final int position;

    FeedTitleOpenListener(ArticleListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, SingleArticleActivity.class);
        intent.putExtra(AppConfig.articlesTab, adapter.articles);
        intent.putExtra(AppConfig.positionKey, position);
        intent.putExtra(AppConfig.analyticsKey, "?ref=appcat");
        adapter.context.startActivity(intent);
    }
}
