/*
 * Scroll listener for a RecyclerView laid out by a LinearLayoutManager, which the cast requires.
 * It calls the subclass's loadMore while the list moves down with its last item in view.
 */
package com.ixdevo.widget;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls loadMore when a list is scrolled down to its last item.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    protected static final String TAG = "EndlessScrollListener";

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // It fires on every downward scroll event while the last row shows, so loadMore must
        // tolerate repeated calls.
        if (dy > 0 && layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1) {
            loadMore();
        }
    }

    public abstract void loadMore();
}
