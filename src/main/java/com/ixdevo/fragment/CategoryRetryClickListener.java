package com.ixdevo.fragment;

import com.ixdevo.network.AppConfig;

/**
 * Retry button click handler for When the internet connection is not available to retry the operation.
 *
 * Makes network call to fetch data.
 */
class CategoryRetryClickListener implements android.view.View.OnClickListener {
    final CategoryFragment fragment;

    CategoryRetryClickListener(final CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(android.view.View v) {
        // Rebuilds the tab titles and slugs, then fetches every tab again, each tagged with its
        // index, as at creation.
        for (int i = 0; i < fragment.categories.size() + 1; i++) {
            if (i == 0) {
                fragment.tabTitles[i] = "LATEST";
                fragment.tabSlugs[i] = fragment.categorySlug;
            } else {
                fragment.tabTitles[i] = fragment.categories.get(i - 1).getSubCategory();
                fragment.tabSlugs[i] = fragment.categories.get(i - 1).getSlug();
            }
            final PostsFetchTask postsFetchTask = new PostsFetchTask(fragment);
            postsFetchTask
                    .execute(new String[]{AppConfig.baseUrl + "posts/?filter[category_name]=" + fragment.tabSlugs[i].replaceAll(" ", "%20"), "" + i});
        }
    }
}
