/*
 * Opens SingleArticleActivity for one bookmarked article when its card is tapped. The intent
 * carries the adapter's whole article list, this item's position in it, and a referral tag that
 * marks the visit as coming from bookmarks.
 */
package com.ixdevo.fragment;

import com.ixdevo.activity.SingleArticleActivity;
import com.ixdevo.network.AppConfig;

/**
 * Bookmark item click handler.
 *
 * Opens the article at the given position with an in-app referral tag.
 */
class BookmarkClickListener implements android.view.View.OnClickListener {
    final FeedAdapter adapter;
    /**
     * Captured when the listener is created, so it must be rebuilt if the adapter's list is
     * reordered.
     */
    final int position;

    BookmarkClickListener(final FeedAdapter adapter,
                          final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(final android.view.View target) {
        final android.content.Intent intent = new android.content.Intent(adapter.context, SingleArticleActivity.class);
        intent.putExtra(AppConfig.articlesTab, adapter.articles);
        intent.putExtra(AppConfig.positionKey, position);
        intent.putExtra(AppConfig.analyticsKey, "?ref=appBookmark");
        adapter.context.startActivity(intent);
    }
}
