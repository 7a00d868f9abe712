/*
 * Reports an analytics page view each time the article pager selects a new page, sending the
 * article's URL with "?ref=appnextprev" appended along with its author and category, and logs the
 * same data; the scroll callbacks do nothing.
 */
package com.ixdevo.activity;

import android.support.v4.view.ViewPager;
import android.util.Log;

import com.ixdevo.utils.IxdeVoApplication;

class ArticlePageListener implements ViewPager.OnPageChangeListener {
    final SingleArticleActivity activity;
    ArticlePageListener(SingleArticleActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // position indexes activity.articles, so that list must match the pager's pages in the
        // same order.
        IxdeVoApplication.getInstance().trackPageView(activity.articles.get(position).getUrl() + "?ref=appnextprev", activity.articles.get(position).getAuthorName(), activity.articles.get(position).getCategoryName());

        Log.d("SingleArticleActivity", "Article Url\t" + activity.articles.get(position).getUrl() + "?ref=appnextprev" + "\t" + activity.articles.get(position).getAuthorName()  + "\t" + activity.articles.get(position).getCategoryName());

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
