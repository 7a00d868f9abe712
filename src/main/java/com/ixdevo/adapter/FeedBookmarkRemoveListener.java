package com.ixdevo.adapter;

import android.view.View;

/**
 * Filled-icon handler. It sets the flag to 0 for this article's id and shows the
 * empty icon again.
 */
class FeedBookmarkRemoveListener implements View.OnClickListener {
    final ArticleListHolder holder;
    final int position;
    final ArticleListAdapter adapter;

    FeedBookmarkRemoveListener(ArticleListAdapter adapter, ArticleListHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        holder.bookmarkFill.setVisibility(View.GONE);
        holder.bookmarkUnfill.setVisibility(View.VISIBLE);
        adapter.database.updateBookmarkFlag(0, adapter.articles.get(position).getId());
        // Reload so the empty icon's toggle sees the removal.
        adapter.bookmarkIds = adapter.database.getBookmarkedEntryIds();
    }
}
