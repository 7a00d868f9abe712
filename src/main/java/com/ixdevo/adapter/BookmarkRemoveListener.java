package com.ixdevo.adapter;

import android.view.View;

/**
 * Click handler for the filled bookmark icon. It sets the flag to 0 for the article and shows
 * the empty icon again.
 */
class BookmarkRemoveListener implements View.OnClickListener {
    final ArticleFeedPresenter presenter;
    final ArticleCardHolder holder;
    final int position;

    BookmarkRemoveListener(ArticleFeedPresenter presenter, ArticleCardHolder holder, int position) {
        this.presenter = presenter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        holder.bookmarkFill.setVisibility(View.GONE);
        holder.bookmarkUnfill.setVisibility(View.VISIBLE);
        presenter.database.updateBookmarkFlag(0, presenter.articles.get(position).getId());
        // Reload so the empty icon's toggle sees the removal.
        presenter.bookmarkIds = presenter.database.getBookmarkedEntryIds();
    }
}
