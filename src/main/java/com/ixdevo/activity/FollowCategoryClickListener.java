/*
 * Runs when a category row is followed. It shows the row's coloured overlay, records the category
 * id in the screen's selectedIds list, rebuilds pendingIds from that list and fills the overlay
 * with one card per subcategory name. Each card gets a CategoryToggleClickListener that edits
 * adapter.selectedItems. The cards are added with bare layout params, and
 * FollowCategoryLayoutRunnable, posted at the end, arranges them into rows once their widths are
 * known. UnfollowCategoryClickListener undoes the visibility changes and removes the id.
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

class FollowCategoryClickListener implements View.OnClickListener {

    /**
     * The row views, the adapter position and the adapter are fixed at construction. The position
     * picks the branch of the switch below.
     */
    final CategoryViewHolder holder;
    final int position;
    final FollowCategoryAdapter adapter;

    FollowCategoryClickListener(FollowCategoryAdapter adapter, CategoryViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }


    @Override
    public void onClick(View v) {
        // The overlay replaces the title and the tick replaces the plus icon, so the row reads as
        // followed.
        holder.transBg.setVisibility(View.VISIBLE);
        holder.fabPlus.setVisibility(View.GONE);
        holder.fabTick.setVisibility(View.VISIBLE);
        holder.catTitle.setVisibility(View.GONE);

        // The fade resource is loaded with the application context and played on the overlay only.
        Animation fadeIn = AnimationUtils.loadAnimation(this.adapter.category.getApplicationContext(), R.anim.fade);
        holder.transBg.startAnimation(fadeIn);

        // Positions 0 to 4 each pick a name array, an id and an overlay colour. Any other position
        // leaves adapter.categories and the static FollowCategory.lastCategory as the previous click
        // set them.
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

        // lastCategory is static and shared by every row, so it is read straight after the switch
        // sets it.
        adapter.category.selectedIds.add(FollowCategory.lastCategory);
        Log.d("Follow Category", "CAT_ADD" + String.valueOf(adapter.category.selectedIds));
        // Rebuilt from scratch rather than appended, so it always mirrors selectedIds; e.g. entries
        // "1000" (kept from onCreate) and "59" give "1000,1000,59".
        adapter.category.pendingIds = "1000";
        for (int i = 0; i < adapter.category.selectedIds.size(); i++) {
            adapter.category.pendingIds = adapter.category.pendingIds.concat("," + adapter.category.selectedIds.get(i));
        }
        Log.d("Follow Category", "APP_ADD" + adapter.category.pendingIds);

        // The done button is shown only when the list holds more than one entry, and is hidden
        // otherwise.
        if (adapter.category.selectedIds.size() > 1) {
            adapter.category.doneButton.setVisibility(View.VISIBLE);
        } else {
            adapter.category.doneButton.setVisibility(View.GONE);
        }

        // Makes one card per name in the array chosen above. Each card starts with the done icon
        // and a label of a space followed by the name.
        for (int j = 0; j < adapter.categories.length; j++) {
            final TextView valueTV = new TextView(adapter.category.getApplicationContext());
            final CardView cardView = new CardView(adapter.category.getApplicationContext());
            valueTV.setText(" " + adapter.categories[j]);
            // Ids start at 1, not 0, because RelativeLayout treats an anchor id of 0 as no anchor.
            // The layout runnable uses these ids in its RIGHT_OF and BELOW rules.
            cardView.setId(j + 1);
            valueTV.setTextSize(15);
            valueTV.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(adapter.context, R.drawable.ic_done_black_18dp), null);
            valueTV.setTextColor(Color.BLACK);
            valueTV.setPadding(10, 10, 10, 10);
            cardView.setOnClickListener(new CategoryToggleClickListener(FollowCategoryClickListener.this, valueTV));
            cardView.setCardElevation(adapter.toPixels(10));
            cardView.setUseCompatPadding(true);
            cardView.addView(valueTV);
            cardView.setMaxCardElevation(8);
            holder.transBg.addView(cardView);
        }

        // The layout is posted rather than run now because the new cards have no width until a
        // layout pass, and getWidth returns 0 before that.
        holder.transBg.post(new FollowCategoryLayoutRunnable(FollowCategoryClickListener.this));

    }


}
