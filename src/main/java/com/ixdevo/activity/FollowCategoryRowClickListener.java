/*
 * Pairs each follow click with CategoryRowToggleClickListener and FollowCategoryRowLayoutRunnable.
 * This listener creates the subcategory cards, each toggle listener flips its card in and out of
 * adapter.selectedItems, and the runnable lays the cards out once they are measured. State is
 * shared through the adapter (categories, selectedItems), through its screen (selectedIds,
 * pendingIds, doneButton) and through the static FollowCategory.lastCategory.
 * UnfollowCategoryClickListener undoes the row's visibility changes.
 */
package com.ixdevo.activity;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.ixdevo.R;

 /**
  * Handles the follow action on a category row. It shows the overlay, adds the category id to
  * selectedIds and builds one toggleable card per subcategory name.
  */
 class FollowCategoryRowClickListener implements View.OnClickListener {

    /**
     * These fields are fixed at construction. The runnable and the toggle listeners reach the
     * holder and the adapter through this object.
     */
    final CategoryViewHolder holder;
    final int position;
    final FollowCategoryAdapter adapter;

    FollowCategoryRowClickListener(FollowCategoryAdapter adapter, CategoryViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }


    @Override
    public void onClick(View v) {
        // The title and the plus icon are swapped for the overlay and the tick before the overlay
        // is filled.
        holder.transBg.setVisibility(View.VISIBLE);
        holder.fabPlus.setVisibility(View.GONE);
        holder.fabTick.setVisibility(View.VISIBLE);
        holder.catTitle.setVisibility(View.GONE);

        // The animation is loaded with the application context and runs on the overlay while the
        // cards are added to it.
        Animation fadeIn = AnimationUtils.loadAnimation(this.adapter.category.getApplicationContext(), R.anim.fade);
        holder.transBg.startAnimation(fadeIn);

        // Positions 0 to 4 select a name array, an id and a colour. Other positions keep
        // adapter.categories and the static FollowCategory.lastCategory from the last click.
        switch (position) {
            case 0:
                adapter.categories = adapter.makeupNames;
                FollowCategory.lastCategory = "6";
                holder.transBg.setBackgroundColor(ContextCompat.getColor(adapter.context, R.color.makeup));
                break;
            case 1:
                adapter.categories = adapter.hairNames;
                FollowCategory.lastCategory = "59";
                holder.transBg.setBackgroundColor(ContextCompat.getColor(adapter.context, R.color.haircare));
                break;
            case 2:
                adapter.categories = adapter.skinNames;
                FollowCategory.lastCategory = "9";
                holder.transBg.setBackgroundColor(ContextCompat.getColor(adapter.context, R.color.skin_care));
                break;
            case 3:
                adapter.categories = adapter.hairstyleNames;
                FollowCategory.lastCategory = "47";
                holder.transBg.setBackgroundColor(ContextCompat.getColor(adapter.context, R.color.hair_styles));
                break;
            case 4:
                adapter.categories = adapter.healthNames;
                FollowCategory.lastCategory = "9701";
                holder.transBg.setBackgroundColor(ContextCompat.getColor(adapter.context, R.color.health_wellness));
                break;
        }

        // lastCategory is static across all rows, so it must be read right after the switch assigns
        // it.
        adapter.category.selectedIds.add(FollowCategory.lastCategory);
        Log.d("Follow Category", "CAT_ADD" + String.valueOf(adapter.category.selectedIds));
        // Recomputed from the full list each time; e.g. selectedIds "1000", "9" and "47" give "1000,1000,9,47".
        adapter.category.pendingIds = "1000";
        // Each id is appended with a leading comma after the fixed "1000" prefix, so an empty list
        // leaves just "1000".
        for (int i = 0; i < adapter.category.selectedIds.size(); i++) {
            adapter.category.pendingIds = adapter.category.pendingIds.concat("," + adapter.category.selectedIds.get(i));
        }
        Log.d("Follow Category", "APP_ADD" + adapter.category.pendingIds);

        // The done button appears only with more than one entry; anything less hides it.
        if (adapter.category.selectedIds.size() > 1) {
            adapter.category.doneButton.setVisibility(View.VISIBLE);
        } else {
            adapter.category.doneButton.setVisibility(View.GONE);
        }


        // Cards are appended to whatever the overlay already holds. The unfollow listener's
        // removeAllViews is what empties it between follows.
        for (int j = 0; j < adapter.categories.length; j++) {
            final TextView valueTV = new TextView(adapter.category.getApplicationContext());
            final CardView cardView = new CardView(adapter.category.getApplicationContext());
            valueTV.setText(" " + adapter.categories[j]);
            // Ids 1 to n keep every card usable as a RelativeLayout anchor, since an anchor of 0
            // means none. For example, the third card gets id 3, and the fourth is placed RIGHT_OF
            // or BELOW id 3.
            cardView.setId(j + 1);
            valueTV.setTextSize(15);
            valueTV.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(adapter.context, R.drawable.ic_done_black_18dp), null);
            valueTV.setTextColor(Color.BLACK);
            valueTV.setPadding(10, 10, 10, 10);
            cardView.setOnClickListener(new CategoryRowToggleClickListener(FollowCategoryRowClickListener.this, valueTV));
            cardView.setCardElevation(adapter.toPixels(10));
            cardView.setUseCompatPadding(true);
            cardView.addView(valueTV);
            cardView.setMaxCardElevation(8);
            holder.transBg.addView(cardView);
        }

        // The runnable is deferred onto the overlay's message queue so that it sees measured card
        // widths instead of 0.
        holder.transBg.post(new FollowCategoryRowLayoutRunnable(FollowCategoryRowClickListener.this));

    }


}
