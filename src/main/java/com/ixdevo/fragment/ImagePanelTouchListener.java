package com.ixdevo.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * <code>ImagePanelTouchListener</code> sets the panel height of the article in the sliding panel when the image is touched.
 */
class ImagePanelTouchListener implements View.OnTouchListener {

    final ArticleLoadTask owner;

    ImagePanelTouchListener( final ArticleLoadTask owner ) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Checking the number of images available in the array and setting panel height as half of the screen dynamically.
        if (owner.fragment. imageUrls.size() > 1) {

            owner.fragment. slidingPanel.setPanelHeight(owner.fragment. screenHeight / 2);
        } else {

            // Based on the featured image of the article, actual panel height will be set  by deducting the actual image height from the screen height.
            owner.fragment. slidingPanel.setPanelHeight(owner.fragment. screenHeight - owner.fragment. panelOffset);
        }
        return false;
    }

}
