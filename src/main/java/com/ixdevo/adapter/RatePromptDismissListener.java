/*
 * Handles the button HomeAdapter attaches as playNoButton. It hides the card and stores the
 * current time with No_thanks set, so the prompt returns only after seven days.
 */
package com.ixdevo.adapter;

import android.view.View;

class RatePromptDismissListener implements View.OnClickListener {
    final HomeAdapter adapter;
    final HomeFeedHolder holder;

    RatePromptDismissListener(HomeAdapter adapter, HomeFeedHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.rateCard.setVisibility(View.GONE);
        adapter.firstLaunchDate = System.currentTimeMillis();
        adapter.editor.putLong("date_firstlaunch", adapter.firstLaunchDate);
        adapter.editor.putBoolean("No_thanks", true);
        adapter.editor.apply();
    }
}
