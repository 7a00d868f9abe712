/*
 * Opens the OpenSourceLicense screen when the bound view is clicked, using the AboutActivity both
 * as the intent's context and to start it.
 */
package com.ixdevo.activity;

import android.content.Intent;
import android.view.View;

class AboutLicenseClickListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutLicenseClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, OpenSourceLicense.class);
        activity.startActivity(intent);
    }
}
