/*
 * Removes the bookmark of the article at position minus one. It shows the empty icon and sets the
 * database flag to 0 without checking the current state. It then reloads the adapter's bookmark id
 * cache and redraws all rows.
 */
package com.ixdevo.adapter;

import android.view.View;

class UndoBookmarkClickListener implements View.OnClickListener {
    final HomeAdapter adapter;
    final HomeFeedHolder holder;
    final int position;

    UndoBookmarkClickListener(HomeAdapter adapter, HomeFeedHolder holder, int position) {
        this.adapter = adapter;this.holder = holder;this.position = position;
    }

    @Override
    public void onClick(View view) {

        holder.bookmarkFill.setVisibility(View.GONE);
        holder.bookmarkUnfill.setVisibility(View.VISIBLE);

        adapter.database.updateBookmarkFlag(0, adapter.articles.get(position - 1).getId());
        adapter.bookmarkIds = adapter.database.getBookmarkedEntryIds();
        adapter.notifyDataSetChanged();
    }
}
