/*
 * Reacts to tab changes in CategoryFragment by updating its shared state: the selected index, that
 * tab's page counter, the index title and URIs, analytics screen views, and the header image or
 * colour. Only onPageSelected does any work. It also attaches a new PageScrollListener to the list
 * held in PostListFragment, so that reaching the end of that list asks for the next page of the
 * tab now selected.
 */
package com.ixdevo.fragment;

import android.support.v4.view.ViewPager;

import com.ixdevo.utils.IxdeVoApplication;

/**
 * Changes the layout and actionbar colors to reflect the tab/subcategory.
 *
 * Changes deep linked data based on the position of current tab/subcategory.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final CategoryFragment fragment;

    PageChangeListener(final CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        fragment.selectedIndex = position;
        // A tab's count starts at 0, so the first visit counts page 1 as requested and loadMore
        // then asks for page 2. LATEST already got its count in onCreateView, so it is not
        // incremented twice.
        if (fragment.pageNumbers[fragment.selectedIndex] == 0) {
            fragment.pageNumbers[fragment.selectedIndex]++;
        }
        // There are three cases. If the list is loaded with posts, the view is tracked and
        // indexing starts now. If it is loaded but empty, nothing is tracked here. If it is not
        // loaded yet, the URIs are updated and pendingLoad is set, so PostsFetchTask starts
        // indexing when the result arrives.
        if (fragment.articlesPerTab[position] != null) {
            if (fragment.articlesPerTab[position].size() > 0) {
                fragment.pendingLoad = false;
                // LATEST uses the category name and the bare category path. Its title is never
                // Trending, so indexing starts without that check.
                if (fragment.selectedIndex == 0) {
                    //google analytics
                    IxdeVoApplication.getInstance().trackScreenView("http://www.beautyblog.example/articles/" + fragment.categorySlug);
                    android.util.Log.d(CategoryFragment.TAG, "GA-SUBCAT_SWIPE\thttp://www.beautyblog.example/articles/" + fragment.categorySlug);
                    fragment.selectedTitle = fragment.categoryName;
                    fragment.appUri = android.net.Uri.parse("android-app://com.ixdevo/http/www.beautyblog.example/articles/" + fragment.categorySlug);
                    fragment.webUri = android.net.Uri.parse("http://www.beautyblog.example/articles/" + fragment.categorySlug + "/");
                    android.util.Log.d(CategoryFragment.TAG, fragment.appUri + "\t" + fragment.webUri);
                    fragment.startAppIndexing();
                } else {
                    //google analytics
                    IxdeVoApplication.getInstance().trackScreenView("http://www.beautyblog.example/articles/" + fragment.categorySlug + "/" + fragment.tabSlugs[fragment.selectedIndex]);
                    android.util.Log.d(CategoryFragment.TAG, "GA-SUBCAT_SWIPE\thttp://www.beautyblog.example/articles/" + fragment.categorySlug + "/" + fragment.tabSlugs[fragment.selectedIndex]);
                    fragment.selectedTitle = fragment.tabTitles[fragment.selectedIndex];
                    fragment.appUri = android.net.Uri.parse("android-app://com.ixdevo/http/www.beautyblog.example/articles/" + fragment.categorySlug + "/" + fragment.tabSlugs[fragment.selectedIndex]);
                    fragment.webUri = android.net.Uri.parse("http://www.beautyblog.example/articles/" + fragment.categorySlug + "/" + fragment.tabSlugs[fragment.selectedIndex] + "/");
                    android.util.Log.d(CategoryFragment.TAG, fragment.appUri + "\t" + fragment.webUri);
                    // Trending tabs are tracked in analytics but never indexed.
                    if (!fragment.tabTitles[position].equalsIgnoreCase("Trending")) {
                        fragment.startAppIndexing();
                    }
                }
            }
        } else {
            //google analytics
            IxdeVoApplication.getInstance().trackScreenView("http://www.beautyblog.example/articles/" + fragment.categorySlug + "/" + fragment.tabSlugs[fragment.selectedIndex]);
            android.util.Log.d(CategoryFragment.TAG, "GA-SUBCAT_SWIPE\thttp://www.beautyblog.example/articles/" + fragment.categorySlug + "/" + fragment.tabSlugs[fragment.selectedIndex]);
            fragment.selectedTitle = fragment.tabTitles[fragment.selectedIndex];
            fragment.appUri = android.net.Uri.parse("android-app://com.ixdevo/http/www.beautyblog.example/articles/" + fragment.categorySlug + "/" + fragment.tabSlugs[fragment.selectedIndex]);
            fragment.webUri = android.net.Uri.parse("http://www.beautyblog.example/articles/" + fragment.categorySlug + "/" + fragment.tabSlugs[fragment.selectedIndex] + "/");
            android.util.Log.d(CategoryFragment.TAG, fragment.appUri + "\t" + fragment.webUri);
            fragment.pendingLoad = true;
        }
        if (fragment.articlesPerTab != null) {
            if (fragment.articlesPerTab[position] != null) {
                // An empty tab has no header image, so fall back to the accent color
                if (!fragment.articlesPerTab[position].isEmpty()) {
                    fragment.materialViewPager.setImageUrl(fragment.articlesPerTab[position].get(0)
                                    .getImage(),
                            20);
                } else {
                    fragment.materialViewPager.setColor(fragment.accentColor,
                            20);
                }
                // The progress view shows while the selected tab's list is still null and is
                // hidden once the list exists.
                if (fragment.progressLayout.getVisibility() == android.widget.LinearLayout.VISIBLE) {
                    fragment.progressLayout.setVisibility(android.widget.LinearLayout.INVISIBLE);
                }
            } else {
                fragment.materialViewPager.setColor(fragment.accentColor,
                        20);
                fragment.progressLayout.setVisibility(android.widget.LinearLayout.VISIBLE);
            }
        }
        // A listener is added on each selection, and PostsFetchTask adds more; the shared
        // loadingMore flag keeps them from requesting pages while it is set. The list is static,
        // so it may be null before any page list exists.
        if (!fragment.detached && PostListFragment.recyclerView != null) {
            PostListFragment.recyclerView.addOnScrollListener(new PageScrollListener(this));
        }
    }
}
