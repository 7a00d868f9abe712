/*
 * Expands the fragment's sliding panel on any touch of the web view. Returning false leaves the
 * touch to the web view for scrolling and links.
 */
package com.ixdevo.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

class ExpandPanelTouchListener implements View.OnTouchListener{

    final ArticleFragment fragment;

    ExpandPanelTouchListener(ArticleFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.slidingPanel.setPanelState(PanelState.EXPANDED);

        return false;
    }
}
