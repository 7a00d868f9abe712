/*
 * Handles the button HomeAdapter attaches as feedbackYesButton: it hides the rating card, opens an
 * email compose screen with recipient and subject filled in, and records the prompt as answered.
 * It first targets one mail app's compose activity by class name. On any exception it falls back
 * to a generic send intent.
 */
package com.ixdevo.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class FeedbackEmailListener implements View.OnClickListener {
    final HomeAdapter adapter;
    final HomeFeedHolder holder;

    FeedbackEmailListener(HomeAdapter adapter, HomeFeedHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.rateCard.setVisibility(View.GONE);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setType("plain/text");
            intent.setData(Uri.parse("feedback@brightleaf.example"));
            intent.setClassName("com.google.android.gm",
                    "com.google.android.gm.ComposeActivityGmail");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@brightleaf.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, "Brightleaf! - Needs Improvement");
            adapter.context.startActivity(intent);
        } catch (Exception e) {
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{
                    "feedback@brightleaf.example"});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Brightleaf! - Needs Improvement");
            emailIntent.setType("plain/text");
            adapter.context.startActivity(emailIntent);
            e.printStackTrace();
        }
        // Storing the current time with No_thanks set makes HomeAdapter hide the card until seven
        // days from now.
        adapter.firstLaunchDate = System.currentTimeMillis();
        adapter.editor.putLong("date_firstlaunch", adapter.firstLaunchDate);
        adapter.editor.putBoolean("No_thanks", true);
        adapter.editor.apply();
    }
}
