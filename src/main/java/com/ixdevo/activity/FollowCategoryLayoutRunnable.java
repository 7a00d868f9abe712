/*
 * Wraps the cards that FollowCategoryClickListener added to the overlay into left-to-right rows.
 * It reads each card's measured width, so it has to run after a layout pass. It takes the first
 * categories.length children of the overlay to be those cards, in order.
 */
package com.ixdevo.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

class FollowCategoryLayoutRunnable implements Runnable {

    final FollowCategoryClickListener parent;

    FollowCategoryLayoutRunnable(FollowCategoryClickListener parent) {
        this.parent = parent;
    }


    @Override
    public void run() {
        int availableWidth = parent.holder.transBg.getWidth();

        // Place the cards side by side, starting a new row when the remaining width runs out
        for (int k = 0; k < parent.adapter.categories.length; k++) {
            View v = parent.holder.transBg.getChildAt(k);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Example with a 300 px overlay and three 120 px cards: the first fits and leaves 180.
            // The second goes to the right of it and leaves 60. The third does not fit, so the
            // width resets to 300 and it goes below the second.
            if (v.getWidth() < availableWidth) {
                if (k > 0) {
                    lp.addRule(RelativeLayout.RIGHT_OF, parent.holder.transBg.getChildAt(k - 1).getId());
                    lp.addRule(RelativeLayout.ALIGN_BOTTOM, parent.holder.transBg.getChildAt(k - 1).getId());
                }
            } else {
                availableWidth = parent.holder.transBg.getWidth();
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                if (k > 0) {
                    lp.addRule(RelativeLayout.BELOW, parent.holder.transBg.getChildAt(k - 1).getId());
                }
            }
            v.setLayoutParams(lp);
            availableWidth = availableWidth - v.getWidth();
        }
        parent.holder.transBg.requestLayout();
    }
}
