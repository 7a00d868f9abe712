/*
 * Opens the single article screen when a category feed card's image is tapped. It passes the
 * adapter's whole article list, the tapped position, the adapter's image mode and a category
 * referral tag.
 */
package com.ixdevo.adapter;

import android.content.Intent;
import android.view.View;

import com.ixdevo.activity.SingleArticleActivity;
import com.ixdevo.network.AppConfig;

class FeedArticleOpenListener implements View.OnClickListener {
    final ArticleListAdapter adapter;
    final int position;

    FeedArticleOpenListener(ArticleListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, SingleArticleActivity.class);
        intent.putExtra(AppConfig.articlesTab, adapter.articles);
        intent.putExtra(AppConfig.positionKey, position);
        // Only the image listener sends the image mode; the title listener does not.
        intent.putExtra(AppConfig.hdKey, adapter.imageMode);
        intent.putExtra(AppConfig.analyticsKey, "?ref=appcat");
        adapter.context.startActivity(intent);
    }
}
