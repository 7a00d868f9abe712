/*
 * Handles the button HomeAdapter attaches as playYesButton. It hides the prompt card, opens the
 * app's store listing through a market URI, and records the prompt as answered so the home adapter
 * waits seven days before showing it again.
 */
package com.ixdevo.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class RateAppStoreListener implements View.OnClickListener {
    final HomeAdapter adapter;
    final HomeFeedHolder holder;

    RateAppStoreListener(HomeAdapter adapter, HomeFeedHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.rateCard.setVisibility(View.GONE);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.ixdevo"));
        try {
            adapter.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app store on the device.
            e.printStackTrace();
        }
        // Runs even when no store app opened, so the answer is recorded either way.
        adapter.firstLaunchDate = System.currentTimeMillis();
        adapter.editor.putLong("date_firstlaunch", adapter.firstLaunchDate);
        adapter.editor.putBoolean("No_thanks", true);
        adapter.editor.apply();
    }
}
