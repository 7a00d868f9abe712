/*
 * On tap, opens the system Settings screen from the HomeFragment that owns the failed
 * FeedLoadTask, using request code 0. It does not restart the load itself.
 */
package com.ixdevo.fragment;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final FeedLoadTask task;

    RetryClickListener(FeedLoadTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        task.fragment.startActivityForResult(intent, 0);

    }
}
