/*
 * Builds a plain-text send intent with the fragment's article title as subject and its link as
 * body. It then opens a system chooser so the user picks the app.
 */
package com.ixdevo.fragment;

import android.content.Intent;
import android.view.View;

/**
 * Offers the article's title and link to any app that can send text.
 */
class ShareAppListener implements View.OnClickListener{

    /**
     * The title and link are read from the fragment at click time, so a tap shares whatever it
     * holds then.
     */
    final ArticleFragment fragment;

    ShareAppListener(ArticleFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, fragment.articleTitle);
        shareIntent.putExtra(Intent.EXTRA_TEXT, fragment.articleUrl);
        fragment.startActivity(Intent.createChooser(shareIntent, "Share via"));
    }
}
