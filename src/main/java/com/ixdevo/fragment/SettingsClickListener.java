/*
 * Snackbar RETRY action from CategoryNextPageTask: starts the system settings screen from the
 * task's fragment, for a result with request code 0.
 */
package com.ixdevo.fragment;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class SettingsClickListener implements View.OnClickListener {
   final CategoryNextPageTask task;

    SettingsClickListener(CategoryNextPageTask task) { this.task = task; }

    public void onClick(View view) {
        this.task.fragment.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
    }
}
