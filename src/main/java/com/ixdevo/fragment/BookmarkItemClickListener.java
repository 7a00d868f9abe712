/*
 * Opens SingleArticleActivity for a tapped bookmark card, passing the full bookmark list and the
 * tapped index so the reader can page through every bookmark.
 */
package com.ixdevo.fragment;

import android.content.Intent;
import android.view.View;

import com.ixdevo.activity.SingleArticleActivity;
import com.ixdevo.network.AppConfig;

/**
 * <code>BookmarkItemClickListener</code> starts {@link SingleArticleActivity} based listItem click in {@link BookmarkFragment}.
 */
class BookmarkItemClickListener implements View.OnClickListener {

    final FeedAdapter owner;

    final int position;

    BookmarkItemClickListener(final FeedAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        final Intent intent = new Intent(owner.context, SingleArticleActivity.class);
        // The whole list is sent, not just one article; the receiving activity selects the article
        // with positionKey.
        intent.putExtra(AppConfig.articlesTab, owner.articles);
        intent.putExtra(AppConfig.positionKey, position);
        // The reference tag passed under analyticsKey marks the visit as coming from bookmarks.
        intent.putExtra(AppConfig.analyticsKey, "?ref=appBookmark");
        owner.context.startActivity(intent);
    }

}
