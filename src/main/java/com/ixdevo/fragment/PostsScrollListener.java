/*
 * Does the same next-page request as PageScrollListener, but reaches CategoryFragment through the
 * PostsFetchTask that attached it. PostsFetchTask adds one of these to the list after each
 * completed fetch. The page requested always belongs to the tab selected when the end is reached,
 * not to the tab the task fetched.
 */
package com.ixdevo.fragment;

import com.ixdevo.network.AppConfig;
import com.ixdevo.widget.EndlessScrollListener;

/**
 * If scrolled at last then load more
 */
class PostsScrollListener extends EndlessScrollListener {
    final PostsFetchTask task;

    PostsScrollListener(final PostsFetchTask task) {
        this.task = task;
    }

    @Override
    public void loadMore() {
        // While one page request is out, further end-of-list events from this or any other
        // listener do nothing.
        if (!task.fragment.loadingMore) {
            task.fragment.loadingMore = true;
            task.fragment.footerView.setVisibility(android.widget.RelativeLayout.VISIBLE);
            // Raised before the URL is built; for example, the selected tab at 2 asks for &page=3,
            // and the tab index goes along so the result lands in that tab's slot.
            ++task.fragment.pageNumbers[task.fragment.selectedIndex];
            android.util.Log.i(TAG, "\t" + task.fragment.pageNumbers[task.fragment.selectedIndex]);
            //Fetching the next page of the selected tab
            final CategoryNextPageTask nextPageTask = new CategoryNextPageTask(task.fragment);
            nextPageTask
                    .execute(new String[]{AppConfig.baseUrl + "posts/?filter[category_name]=" +
                            task.fragment.tabSlugs[task.fragment.selectedIndex].replaceAll(" ", "%20")
                            + "&page=" + task.fragment.pageNumbers[task.fragment.selectedIndex], "" + task.fragment.selectedIndex});
        }
    }
}
