package com.github.florent37.materialviewpager;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

/**
 * Stand-in for MaterialViewPager's helper (the library is not served here). The library ties a
 * page's list to the header's scroll effect; the stand-in's header does not move, so it only
 * passes the caller's scroll listener on to the list.
 */
public class MaterialViewPagerHelper {

    public static void registerRecyclerView(Activity activity, RecyclerView recyclerView, RecyclerView.OnScrollListener onScrollListener) {
        if (onScrollListener != null) {
            recyclerView.addOnScrollListener(onScrollListener);
        }
    }
}
