/*
 * Supplies article pages to a ViewPager in one of two modes fixed by the constructor used: a
 * single page looked up by slug, or one page per article in a list. Slug mode wins whenever slug
 * is non-null, and the list constructor leaves it null.
 */
package com.ixdevo.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ixdevo.fragment.ArticleFragment;
import com.ixdevo.model.Article;

import java.util.ArrayList;

class ArticlePagerAdapter extends FragmentStatePagerAdapter {
    ArrayList<Article> articles = new ArrayList<>();
    String slug;
    int sourceType;

    public ArticlePagerAdapter(FragmentManager fm, String slugUrl) {
        super(fm);
        this.slug = slugUrl;
    }

    public ArticlePagerAdapter(FragmentManager fm, ArrayList<Article> articleList, int sourceType) {
        super(fm);
        this.articles = articleList;
        this.sourceType = sourceType;
    }

    @Override
    public Fragment getItem(int position) {
        if (this.slug != null) {
            return ArticleFragment.newInstanceFromTitle(this.slug);
        }
        // Each page gets the whole list, its own index and the source type.
        return ArticleFragment.newInstance(this.articles, position, this.sourceType);
    }

    @Override
    public int getCount() {
        // Always one page in slug mode; in list mode an empty list gives zero pages.
        return this.slug != null ? 1 : this.articles.size();
    }
}
