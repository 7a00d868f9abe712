/*
 * Handles the RETRY action of the offline Snackbar by opening the system Settings screen with
 * request code 0 instead of rerunning the search.
 */
package com.ixdevo.activity;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class SearchPageRetryClickListener implements View.OnClickListener {

    final SearchPageTask task;

    SearchPageRetryClickListener(SearchPageTask task) {

        this.task = task;

    }

    @Override
    public void onClick(View v) {

        task.activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);

    }

}
