/*
 * Handles a tap on the empty bookmark icon of a card held by a presenter. It flips the icons and
 * stores or clears the bookmark flag in the database. It then reloads the presenter's bookmark id
 * list so the next tap and later binds see the change.
 */
package com.ixdevo.adapter;

import android.database.sqlite.SQLiteException;
import android.view.View;

class BookmarkToggleListener implements View.OnClickListener {
    final ArticleFeedPresenter presenter;
    final int position;
    final ArticleCardHolder holder;

    BookmarkToggleListener(ArticleFeedPresenter presenter, int position, ArticleCardHolder holder) {
        this.presenter = presenter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Chooses by the presenter's cached id list, not by the icon shown, so the list must be
        // current; the reload at the end keeps it so.
        if (!presenter.bookmarkIds.contains(presenter.articles.get(this.position).getId())) {
            holder.bookmarkFill.setVisibility(View.VISIBLE);
            holder.bookmarkUnfill.setVisibility(View.GONE);

            // A failed insert is only logged, and the flag is still set to 1 below.
            try {
                presenter.database.insertBookmark(presenter.articles.get(position).getId(),
                        presenter.articles.get(position).getTitle(),
                        presenter.articles.get(position).getAuthorName(),
                        presenter.articles.get(position).getImage(),
                        presenter.articles.get(position).getCategoryName(),
                        presenter.articles.get(position).getUrl());
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
            presenter.database.updateBookmarkFlag(1, presenter.articles.get(position).getId());

        } else {
            holder.bookmarkFill.setVisibility(View.GONE);
            holder.bookmarkUnfill.setVisibility(View.VISIBLE);
            presenter.database.updateBookmarkFlag(0, presenter.articles.get(position).getId());
        }
        presenter.bookmarkIds = presenter.database.getBookmarkedEntryIds();
    }
}
