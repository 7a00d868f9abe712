/*
 * Scroll handler for the home grid: it shows or hides the toolbar by scroll direction and, once
 * the end of the list is in view, starts one FeedLoadTask for page HomeFragment.pageNumber. The
 * item counts and first visible position are written back to the fragment on each call.
 */
package com.ixdevo.fragment;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.ixdevo.R;
import com.ixdevo.network.AppConfig;

class HomeScrollListener extends RecyclerView.OnScrollListener {
    final HomeFragment fragment;

    HomeScrollListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only moves over 10 pixels per event change the toolbar; a dy between -10 and 10 leaves
        // it as is.
        if (dy > 10) {
            fragment.toolbar.setVisibility(View.VISIBLE);
            fragment.toolbar.setBackgroundResource(R.color.colorPrimary);
        } else if (dy < -10) {
            fragment.toolbar.setVisibility(View.GONE);
        }
        fragment.visibleItemCount = fragment.layoutManager.getChildCount();
        fragment.totalItemCount = fragment.layoutManager.getItemCount();
        // Passing null lets the layout manager allocate the array, one entry per span; only the
        // first span's position is used.
        int[] spanPositions = fragment.layoutManager.findFirstVisibleItemPositions(null);
        if (spanPositions != null && spanPositions.length > 0) {
            fragment.firstSpanPosition = spanPositions[0];
        }
        // near the end of the list: load the next page once
        if (fragment.hasMore && fragment.visibleItemCount + fragment.firstSpanPosition >= fragment.totalItemCount) {
            // For example, 6 visible children starting at position 14 of 20 gives 6 + 14 >= 20 and
            // starts a load; clearing hasMore stops repeats.
            fragment.hasMore = false;
            fragment.footerView.setVisibility(View.VISIBLE);
            // Same 22-character rule as HomeFragment: a longer id list is left out of the URL.
            if (fragment.idList.length() > 22) {
                new FeedLoadTask(fragment).execute(new String[]{AppConfig.postsByCategoryUrl + "&page=" + HomeFragment.pageNumber});
                Log.d("HomeFragment", AppConfig.postsByCategoryUrl + "&page=" + HomeFragment.pageNumber);
            } else {
                new FeedLoadTask(fragment).execute(new String[]{AppConfig.postsByCategoryUrl + fragment.idList + "&page=" + HomeFragment.pageNumber});
                Log.d("HomeFragment", AppConfig.postsByCategoryUrl + fragment.idList + "&page=" + HomeFragment.pageNumber);
            }
            Log.d("HomeFragment", "LOAD NEXT ITEM");
        }
        Log.d("HomeFragment", new StringBuilder(String.valueOf(fragment.visibleItemCount)).append("\t").append(fragment.totalItemCount).append("\t").append(fragment.firstSpanPosition).toString());
    }
}
