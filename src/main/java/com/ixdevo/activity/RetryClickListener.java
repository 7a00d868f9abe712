/*
 * Action behind the Snackbar's RETRY button: it opens the system Settings screen through
 * startActivityForResult with request code 0 and does not itself reload the page.
 */
package com.ixdevo.activity;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final AuthorNextPageTask task;

    RetryClickListener(AuthorNextPageTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        this.task.activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
    }
}
