/*
 * Works on the same shared state that the follow listeners write: the static
 * FollowCategory.lastCategory, the screen's selectedIds, pendingIds and doneButton, and the row's
 * views. Afterwards, pendingIds and the done button reflect only the ids still selected.
 */
package com.ixdevo.activity;

import android.util.Log;
import android.view.View;

/**
 * Reverses a follow. It hides the overlay, restores the row title and drops the category id from
 * selectedIds.
 */
class UnfollowCategoryClickListener implements View.OnClickListener {

    final CategoryViewHolder holder;
    final int position;
    final FollowCategoryAdapter adapter;

    UnfollowCategoryClickListener(FollowCategoryAdapter adapter, CategoryViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        holder.fabTick.setVisibility(View.GONE);
        holder.fabPlus.setVisibility(View.VISIBLE);
        holder.transBg.setVisibility(View.GONE);
        // Emptying the overlay means the next follow builds its cards into an empty container. The
        // layout runnables rely on this when they index children from 0.
        holder.transBg.removeAllViews();
        holder.catTitle.setVisibility(View.VISIBLE);

        // Uses the same position-to-id mapping as the follow listeners. A position outside 0 to 4
        // removes whatever id was stored last.
        switch (position) {
            case 0:
                FollowCategory.lastCategory = "6";
                break;
            case 1:
                FollowCategory.lastCategory = "59";
                break;
            case 2:
                FollowCategory.lastCategory = "9";
                break;
            case 3:
                FollowCategory.lastCategory = "47";
                break;
            case 4:
                FollowCategory.lastCategory = "9701";
                break;

        }

        adapter.category.selectedIds.remove(FollowCategory.lastCategory);
        Log.d("Follow Category", "CAT_REMOVE" + String.valueOf(adapter.category.selectedIds));
        // Rebuilt the same way as on a follow; for example, with "1000" and "59" left in the list,
        // it becomes "1000,1000,59".
        adapter.category.pendingIds = "1000";
        for (int i = 0; i < adapter.category.selectedIds.size(); i++) {
            adapter.category.pendingIds = adapter.category.pendingIds.concat("," + adapter.category.selectedIds.get(i));
        }
        Log.d("Follow Category", "APP_REMOVE" + adapter.category.pendingIds);

        if (adapter.category.selectedIds.size() > 1) {
            adapter.category.doneButton.setVisibility(View.VISIBLE);
        } else {
            adapter.category.doneButton.setVisibility(View.GONE);
        }
    }
}
