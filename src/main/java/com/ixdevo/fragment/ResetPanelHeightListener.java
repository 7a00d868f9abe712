/*
 * On any touch of the frame, puts the sliding panel back at the fragment's peek height, and
 * returns false so the touch still reaches other handlers.
 */
package com.ixdevo.fragment;

import android.view.MotionEvent;
import android.view.View;

class ResetPanelHeightListener implements View.OnTouchListener{

    final ArticleFragment fragment;

    ResetPanelHeightListener(ArticleFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.slidingPanel.setPanelHeight(fragment.panelPeekHeight);
        return false;
    }
}
