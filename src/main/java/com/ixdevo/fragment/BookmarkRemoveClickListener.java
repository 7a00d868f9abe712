/*
 * Removes one bookmark when its filled icon is tapped: it clears the flag in the database, drops
 * the row from the shared list, refreshes the adapter, and switches to the empty state when no
 * bookmarks remain.
 */
package com.ixdevo.fragment;

import android.view.View;

/**
 * <code>BookmarkRemoveClickListener</code> removes bookmarks from the database and from the list.
 */
class BookmarkRemoveClickListener implements View.OnClickListener {

    final FeedAdapter owner;

    final ArticleViewHolder holder;

    final int position;

    /**
     * The position is the one captured at bind time; notifyDataSetChanged makes the adapter
     * rebind, so later rows get listeners with corrected positions.
     */
    BookmarkRemoveClickListener( final FeedAdapter owner , final ArticleViewHolder holder, final int position ) {
        this.owner = owner;
        this.holder = holder;
        this.position = position ;
    }

    @Override
    public void onClick(View view) {
        holder.bookmarkFill.setVisibility(View.GONE);
        holder.bookmarkUnfill.setVisibility(View.VISIBLE);
        // The database is updated before the row is removed, because the ID is read from the list
        // entry at this position.
        owner.fragment. dbHelper.updateBookmarkFlag(0, owner.articles.get(position).getId());
        owner.articles.remove(position);
        owner.fragment. bookmarkAdapter.notifyDataSetChanged();
        if(owner.articles.size() == 0) {
            owner.fragment. recyclerView.setVisibility(View.GONE);
            owner.fragment. emptyText.setVisibility(View.VISIBLE);
            owner.fragment. emptyImage.setVisibility(View.VISIBLE);
        }
        // Reloaded from the database so the adapter's bookmark set matches the flag change.
        owner.bookmarkIds = owner.fragment. dbHelper.getBookmarkedEntryIds();
    }


}
