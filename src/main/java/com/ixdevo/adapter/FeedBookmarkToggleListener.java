/*
 * Handles a tap on the empty bookmark icon in ArticleListAdapter. If the article's id is not in
 * the adapter's bookmark list, it shows the filled icon, inserts the article's fields and sets the
 * flag to 1. Otherwise it shows the empty icon and sets the flag to 0.
 */
package com.ixdevo.adapter;

import android.database.sqlite.SQLiteException;
import android.view.View;

class FeedBookmarkToggleListener implements View.OnClickListener {
    final ArticleListAdapter adapter;
    final int position;
    final ArticleListHolder holder;

    FeedBookmarkToggleListener(ArticleListAdapter adapter, int position, ArticleListHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The branch follows the adapter's cached ids, which each bind and each toggle reload, not
        // the visible icon.
        if (!adapter.bookmarkIds.contains(adapter.articles.get(position).getId())) {
            holder.bookmarkFill.setVisibility(View.VISIBLE);
            holder.bookmarkUnfill.setVisibility(View.GONE);

            try {
                adapter.database.insertBookmark(adapter.articles.get(position).getId(),
                        adapter.articles.get(position).getTitle(),
                        adapter.articles.get(position).getAuthorName(),
                        adapter.articles.get(position).getImage(),
                        adapter.articles.get(position).getCategoryName(),
                        adapter.articles.get(position).getUrl());
            } catch (SQLiteException e) {
                e.printStackTrace();
            }

            adapter.database.updateBookmarkFlag(1, adapter.articles.get(position).getId());

        } else {
            holder.bookmarkFill.setVisibility(View.GONE);
            holder.bookmarkUnfill.setVisibility(View.VISIBLE);
            adapter.database.updateBookmarkFlag(0, adapter.articles.get(position).getId());
        }
        // Refreshing the shared list here lets the next tap on either icon pick the right branch.
        adapter.bookmarkIds = adapter.database.getBookmarkedEntryIds();
    }
}
