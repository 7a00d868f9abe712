package com.ixdevo.fragment;

import android.content.Intent;
import android.view.View;

/**
 * Retry action of the offline snackbar. It opens the system settings screen and does not fetch
 * again.
 */
class SettingsClickListener implements View.OnClickListener {
   final FeedLoadTask2 task;

    SettingsClickListener(FeedLoadTask2 feedLoadTask2) { this.task = feedLoadTask2; }

    public void onClick(View view) {
        this.task.fragment.startActivityForResult(new Intent("android.settings.SETTINGS"), 0);
    }
}
