/*
 * Opens the single article screen from a home card's image. It passes the home article list, the
 * article index, the adapter's image source setting and a home referral tag.
 */
package com.ixdevo.adapter;

import android.content.Intent;
import android.view.View;

import com.ixdevo.activity.SingleArticleActivity;
import com.ixdevo.network.AppConfig;

class HomeImageOpenListener implements View.OnClickListener {
    final HomeAdapter adapter;
    final int position;

    HomeImageOpenListener(HomeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, SingleArticleActivity.class);
        intent.putExtra(AppConfig.articlesTab, adapter.articles);
        // Minus 1 removes the slider row, so adapter position 1 is article 0.
        intent.putExtra(AppConfig.positionKey, position - 1);
        intent.putExtra(AppConfig.hdKey, adapter.sourceId);
        intent.putExtra(AppConfig.analyticsKey, "?ref=apphome");
        adapter.context.startActivity(intent);
    }
}
