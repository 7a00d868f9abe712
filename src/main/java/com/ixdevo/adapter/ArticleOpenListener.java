/*
 * Starts the single article screen for one position from a presenter's article list. It passes the
 * whole list, the position and a fixed referral tag as extras.
 */
package com.ixdevo.adapter;

import android.content.Intent;
import android.view.View;

import com.ixdevo.activity.SingleArticleActivity;
import com.ixdevo.network.AppConfig;

class ArticleOpenListener implements View.OnClickListener {
    final ArticleFeedPresenter presenter;
    final int position;

    ArticleOpenListener(ArticleFeedPresenter presenter, int position) {
        this.presenter = presenter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(presenter.context, SingleArticleActivity.class);
        intent.putExtra(AppConfig.articlesTab, presenter.articles);
        // The position is passed unchanged, so it must index the same list passed above.
        intent.putExtra(AppConfig.positionKey, position);
        intent.putExtra(AppConfig.analyticsKey, "?ref=appauthor");
        presenter.context.startActivity(intent);
    }
}
