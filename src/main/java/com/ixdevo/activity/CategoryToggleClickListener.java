/*
 * Flips a subcategory card made by FollowCategoryClickListener between being in and out of
 * adapter.selectedItems. It changes the label's end icon at the same time.
 */
package com.ixdevo.activity;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.ixdevo.R;

class CategoryToggleClickListener implements View.OnClickListener {

    final TextView label;
    final FollowCategoryClickListener parent;

    CategoryToggleClickListener(FollowCategoryClickListener parent, TextView label) {
        this.parent = parent;
        this.label = label;
    }


    @Override
    public void onClick(View v) {
        // Membership is tested on the exact label text, which starts with a space. The remove
        // branch sets the done icon, and the add branch sets the add icon.
        if (parent.adapter.selectedItems.contains(label.getText().toString())) {
            parent.adapter.selectedItems.remove(label.getText().toString());
            label.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(parent.adapter.context, R.drawable.ic_done_black_18dp), null);
        } else {
            parent.adapter.selectedItems.add(label.getText().toString());
            label.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(parent.adapter.context, R.drawable.ic_add_black_18dp), null);
        }
    }
}
