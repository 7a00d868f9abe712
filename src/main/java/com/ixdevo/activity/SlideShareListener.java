/*
 * Shares the slideshow's link, read from the activity's shareUrl, as plain text.
 */
package com.ixdevo.activity;

import android.content.Intent;
import android.view.View;

/**
 * Sends the slideshow's article link to any app that can send text.
 */
class SlideShareListener implements View.OnClickListener {
    final ImageSlideShowActivity activity;

    SlideShareListener(ImageSlideShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, activity.shareUrl);
        // createChooser shows the app picker every time, even if the user set a default app for
        // sending text.
        activity.startActivity(Intent.createChooser(shareIntent, "Share via"));
    }
}
