/*
 * Toggles the bookmark of one feed card. The article index is the adapter position minus one, so
 * position 3 reads articles.get(2). Membership in the adapter's cached bookmarkIds decides the
 * direction. Adding a bookmark shows the filled icon, inserts the article's fields into the
 * adapter's database and sets its flag to 1. Removing one shows the empty icon and sets the flag
 * to 0. Both paths then reload bookmarkIds from the database and redraw every row.
 */
package com.ixdevo.adapter;

import android.database.sqlite.SQLiteException;
import android.view.View;

class BookmarkClickListener implements View.OnClickListener {
    final HomeAdapter adapter;
    final int position;
    final HomeFeedHolder holder;

    BookmarkClickListener(
            HomeAdapter adapter,
            int position,
            HomeFeedHolder holder)
    {
        this.adapter = adapter;this.position = position;this.holder = holder;
    }

    @Override
    public void onClick(View view)
    {
        if(!adapter.bookmarkIds.contains(adapter.articles.get(position - 1).getId()))
        {
            holder.bookmarkFill.setVisibility(View.VISIBLE);
            holder.bookmarkUnfill.setVisibility(View.GONE);
            try {
                adapter.database.insertBookmark(
                        adapter.articles.get(position - 1).getId(),
                        adapter.articles.get(position - 1).getTitle(),
                        adapter.articles.get(position - 1).getAuthorName(),
                        adapter.articles.get(position - 1).getImage(),
                        adapter.articles.get(position - 1).getCategoryName(),
                        adapter.articles.get(position - 1).getUrl());
            }
            catch (SQLiteException e) {
                // An insert failure is only printed, and the flag update below still runs for that
                // id.
                e.printStackTrace();
            }
            adapter.database.updateBookmarkFlag(1, adapter.articles.get(position - 1).getId());
        }else {
            holder.bookmarkFill.setVisibility(View.GONE);
            holder.bookmarkUnfill.setVisibility(View.VISIBLE);
            adapter.database.updateBookmarkFlag(0, adapter.articles.get(position - 1).getId());
        }
        // The cache is re-read rather than edited in place, so it matches the database after
        // either branch.
        adapter.bookmarkIds = adapter.database.getBookmarkedEntryIds();
        adapter.notifyDataSetChanged();
    }
}
