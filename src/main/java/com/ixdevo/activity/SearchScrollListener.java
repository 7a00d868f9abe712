/*
 * Triggers paging for search results. On each scroll, it refreshes the activity's visible, total
 * and first-visible counts from its layout manager. At the end of the list, it starts a
 * SearchPageTask for the next page.
 */
package com.ixdevo.activity;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

class SearchScrollListener extends RecyclerView.OnScrollListener {

    final SearchActivity activity;

    SearchScrollListener(SearchActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        activity.visibleItemCount = activity.layoutManager.getChildCount();
        activity.totalItemCount = activity.layoutManager.getItemCount();
        // The layout manager reports one first position per span, and only the first span's value
        // is used.
        int[] firstVisibleItemPositions = activity.layoutManager.findFirstVisibleItemPositions(null);
        if (firstVisibleItemPositions != null && firstVisibleItemPositions.length > 0) {
            activity.firstVisibleItem = firstVisibleItemPositions[0];
        }


        // Load the next page once the end of the list is reached
        if (activity.hasNextPage && ((activity.visibleItemCount + activity.firstVisibleItem) >= activity.totalItemCount) && activity.totalItemCount >= 10) {
            // The flag is cleared before the task starts so that further scroll events cannot
            // launch a second page request. For example, 6 visible from position 14 of 20 items
            // gives 20 ≥ 20, and since 20 ≥ 10, a request is sent with &start=nextStartIndex.
            activity.hasNextPage = false;
            activity.nextPageProgress.setVisibility(View.VISIBLE);
            new SearchPageTask(activity).execute(new String[]{activity.searchUrl.replaceAll(" ", "%20").trim() + "&start=" + activity.nextStartIndex});
            Log.d("SearchActivity", activity.searchUrl + "&start=" + activity.nextStartIndex);
            Log.d("SearchActivity", "LOAD NEXT ITEM");
        }
        Log.d("SearchActivity", activity.visibleItemCount + "\t" + activity.totalItemCount + "\t" + activity.firstVisibleItem);

    }
}
