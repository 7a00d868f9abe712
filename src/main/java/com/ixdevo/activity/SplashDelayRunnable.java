/*
 * Runs after the splash delay and replaces the splash screen: a "Done" value of "FollowCat", in
 * any case, leads to MainActivity, and anything else leads to FollowCategory with the splash extra
 * set to true.
 */
package com.ixdevo.activity;

import android.content.Intent;

class SplashDelayRunnable implements Runnable {
    final SplashActivity activity;

    SplashDelayRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.followTarget.equalsIgnoreCase("FollowCat")) {
            Intent mainActivityIntent = new Intent(this.activity, MainActivity.class);
            this.activity.startActivity(mainActivityIntent);
            this.activity.finish();
            return;
        }
        Intent followCategoryIntent = new Intent(this.activity, FollowCategory.class);
        followCategoryIntent.putExtra("splash", true);
        this.activity.startActivity(followCategoryIntent);
        this.activity.finish();
    }
}
