/*
 * Receives the sliding panel's events for ArticleFragment and only logs expanded, collapsed,
 * anchored and hidden under the fragment's log tag. Slide offsets are ignored, so panel heights
 * change only through the fragment's scroll and touch handlers.
 */
package com.ixdevo.fragment;

import android.util.Log;
import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

class PanelSlideListener implements SlidingUpPanelLayout.PanelSlideListener {

    final ArticleFragment fragment;

    PanelSlideListener(ArticleFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onPanelSlide(View view, float slideOffset) {

    }

    @Override
    public void onPanelExpanded(View view) {
        Log.i("SingleArticleFragment", "onPanelExpanded");
    }

    @Override
    public void onPanelCollapsed(View view) {
        Log.i("SingleArticleFragment", "onPanelCollapsed");
    }

    @Override
    public void onPanelAnchored(View view) {
        Log.i("SingleArticleFragment", "onPanelAnchored");
    }

    @Override
    public void onPanelHidden(View view) {
        Log.i("SingleArticleFragment", "onPanelHidden");
    }
}
