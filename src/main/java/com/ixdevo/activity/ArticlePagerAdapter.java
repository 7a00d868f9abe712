package com.ixdevo.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.af;
import android.support.v4.app.ar;

import com.ixdevo.fragment.ArticleFragment;
import com.ixdevo.model.Article;

import java.util.ArrayList;

/**
 * Builds ArticleFragments either for one slug or for a list of articles.
 */
class ArticlePagerAdapter extends ar {
    ArrayList<Article> articles = new ArrayList<>();
    String slug;
    /**
     * Passed unchanged to every fragment along with its page index.
     */
    int position;

    public ArticlePagerAdapter(af fm, String slugUrl) {
        super(fm);
        this.slug = slugUrl;
    }

    public ArticlePagerAdapter(af fm, ArrayList<Article> articleList, int position2) {
        super(fm);
        this.articles = articleList;
        this.position = position2;
    }

    @Override
    public Fragment a(int position2) {
        // Slug mode wins whenever a slug is set, and the page index is then ignored.
        if (this.slug != null) {
            return ArticleFragment.newInstance(this.slug);
        }
        return ArticleFragment.newInstance(this.articles, position2, this.position);
    }

    @Override
    public int b() {
        // One page in slug mode, otherwise one per article.
        return this.slug != null ? 1 : this.articles.size();
    }
}
