/*
 * Arranges the overlay cards of a followed row into wrapped rows. It uses the same greedy fit as
 * FollowCategoryLayoutRunnable but reads its state through a FollowCategoryRowClickListener. The
 * widths have to be measured already, so it is posted rather than called directly.
 */
package com.ixdevo.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

class FollowCategoryRowLayoutRunnable implements Runnable {

    final FollowCategoryRowClickListener parent;

    FollowCategoryRowLayoutRunnable(FollowCategoryRowClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        int availableWidth = parent.holder.transBg.getWidth();

        // Place the cards side by side, starting a new row when the remaining width runs out
        for (int k = 0; k < parent.adapter.categories.length; k++) {
            View v = parent.holder.transBg.getChildAt(k);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // A card strictly narrower than the remaining width joins the current row; otherwise
            // it starts a new row under the previous card. For example, a 250 px card in a 300 px
            // overlay leaves 50, so a following 100 px card wraps.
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
