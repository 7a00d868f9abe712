package com.ixdevo.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens Twitter's tweet page with the article's link, in the Twitter app or else the browser.
 */
class TwitterShareListener implements View.OnClickListener{

    final ArticleFragment fragment;

    TwitterShareListener(ArticleFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent tweetIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://twitter.com/intent/tweet?url=" + Uri.encode(fragment.articleUrl)));
        fragment.startActivity(tweetIntent);
    }
}
