/*
 * Requests the next page of the selected tab when the list reaches its end, through the
 * EndlessScrollListener hook loadMore. It reads and updates CategoryFragment state through the
 * PageChangeListener it was built with, and hands the request to CategoryNextPageTask.
 */
package com.ixdevo.fragment;

import com.ixdevo.network.AppConfig;
import com.ixdevo.widget.EndlessScrollListener;

/**
 * If scrolled at last then load more
 */
class PageScrollListener extends EndlessScrollListener {
    final PageChangeListener listener;

    PageScrollListener(final PageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadMore() {
        // The check and the set happen together, so only one page request is outstanding; the flag
        // must be cleared before another request can go out.
        if (!listener.fragment.loadingMore) {
            listener.fragment.loadingMore = true;
            listener.fragment.footerView.setVisibility(android.widget.RelativeLayout.VISIBLE);
            // The counter is raised before the URL is built, so a tab at 1 requests &page=2.
            ++listener.fragment.pageNumbers[listener.fragment.selectedIndex];
            android.util.Log.i(TAG, "\t" + listener.fragment.pageNumbers[listener.fragment.selectedIndex]);
            final CategoryNextPageTask nextPageTask = new CategoryNextPageTask(listener.fragment);
            nextPageTask
                    .execute(new String[]{AppConfig.baseUrl + "posts/?filter[category_name]=" +
                            listener.fragment.tabSlugs[listener.fragment.selectedIndex].replaceAll(" ", "%20")
                            + "&page=" + listener.fragment.pageNumbers[listener.fragment.selectedIndex], "" + listener.fragment.selectedIndex});
        }
    }
}
