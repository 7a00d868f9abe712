/*
 * Opens SingleArticleActivity for a tapped similar article, passing the adapter's whole list, the
 * tapped index, and the fragment's sourceType.
 */
package com.ixdevo.fragment;

import android.content.Intent;
import android.view.View;

import com.ixdevo.activity.SingleArticleActivity;
import com.ixdevo.network.AppConfig;

/**
 *          The <code>SimilarArticleClickListener</code> class launches the selected similar article from horizontal listview.
 */
class SimilarArticleClickListener implements View.OnClickListener {

    final ArticleImagesAdapter owner;
    final int position;

    SimilarArticleClickListener( final ArticleImagesAdapter owner , final int position ) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        final Intent intent = new Intent(owner.context, SingleArticleActivity.class);
        intent.putExtra(AppConfig.articlesTab, owner.articles);
        intent.putExtra(AppConfig.positionKey, position);
        // Passing sourceType on lets the opened article pick the same content layout, which
        // ArticleLoadTask tests against 1.
        intent.putExtra(AppConfig.hdKey, owner.fragment.sourceType);
        // The reference tag passed under analyticsKey marks the visit as coming from the
        // similar-articles strip.
        intent.putExtra(AppConfig.analyticsKey, "?ref=appsimilar");
        owner.context.startActivity(intent);
    }

}
