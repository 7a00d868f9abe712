/*
 * Drives endless scrolling on the author screen. After each scroll it stores the visible count,
 * the total count and the first visible position on the activity. When the end of the list is in
 * view, it starts an AuthorNextPageTask for the next page. It reaches the activity through the
 * AuthorArticlesTask that created it.
 */
package com.ixdevo.activity;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

class AuthorScrollListener extends RecyclerView.OnScrollListener {
    final AuthorArticlesTask task;

    AuthorScrollListener(AuthorArticlesTask articlesTask) {
        super();
        this.task = articlesTask;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        this.task.activity.visibleItemCount = this.task.activity.layoutManager.getChildCount();
        this.task.activity.totalItemCount = this.task.activity.layoutManager.getItemCount();
        int[] firstVisibleItems = this.task.activity.layoutManager.findFirstVisibleItemPositions(null);
        if (firstVisibleItems != null && firstVisibleItems.length > 0) {
            this.task.activity.firstVisibleItem = firstVisibleItems[0];
        }
        // Load the next page once the end of the list is reached
        if (this.task.activity.canLoadMore && this.task.activity.visibleItemCount + this.task.activity.firstVisibleItem >= this.task.activity.totalItemCount && this.task.activity.totalItemCount >= 10) {
            this.task.activity.canLoadMore = false;
            this.task.activity.footerView.setVisibility(View.VISIBLE);
            AuthorNextPageTask nextPageTask = new AuthorNextPageTask(this.task.activity);
            // Appends with "&", so authorUrl must already carry a query string, e.g.
            // "...&page=2".
            nextPageTask.execute(this.task.activity.authorUrl + "&page=" + this.task.activity.pageNumber);
            Log.i("AuthorActivity", this.task.activity.authorUrl + "&page=" + this.task.activity.pageNumber);
            Log.d("AuthorActivity", "LOAD NEXT ITEM");
        }
        Log.d("AuthorActivity", this.task.activity.visibleItemCount + "\t" + this.task.activity.totalItemCount + "\t" + this.task.activity.firstVisibleItem);
    }
}
