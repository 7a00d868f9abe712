/*
 * Toggles one subcategory card that FollowCategoryRowClickListener created. The card's label text
 * is added to or removed from the shared adapter.selectedItems, and the card's end icon is swapped
 * to match.
 */
package com.ixdevo.activity;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.ixdevo.R;

class CategoryRowToggleClickListener implements View.OnClickListener {

    final TextView label;
    final FollowCategoryRowClickListener parent;

    CategoryRowToggleClickListener(FollowCategoryRowClickListener parent, TextView label) {
        this.parent = parent;
        this.label = label;
    }


    @Override
    public void onClick(View v) {
        // The key is the whole label text, leading space included, because the cards are labelled
        // " " + name. Removing the key sets the done icon, and adding it sets the add icon.
        if (parent.adapter.selectedItems.contains(label.getText().toString())) {
            parent.adapter.selectedItems.remove(label.getText().toString());
            label.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(parent.adapter.context, R.drawable.ic_done_black_18dp), null);
        } else {
            parent.adapter.selectedItems.add(label.getText().toString());
            label.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(parent.adapter.context, R.drawable.ic_add_black_18dp), null);
        }
    }
}
