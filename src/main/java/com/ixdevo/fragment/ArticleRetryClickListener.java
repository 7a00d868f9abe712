/*
 * Starts a fresh article load on each tap of the retry image and stores it in the fragment, so
 * onDestroyView cancels the latest one.
 */
package com.ixdevo.fragment;

import android.util.Log;
import android.view.View;

class ArticleRetryClickListener implements View.OnClickListener{

    final ArticleFragment fragment;

    ArticleRetryClickListener(ArticleFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Log.d("SingleArticleFragment", "RETRY");
              fragment.articleTask = new ArticleLoadTask(fragment);
                fragment.articleTask.execute();
    }
}
