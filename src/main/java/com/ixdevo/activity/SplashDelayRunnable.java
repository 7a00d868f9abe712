package com.ixdevo.activity;

import android.content.Intent;

/**
 * Runs once the splash delay ends and picks the next screen from the "Done" preference.
 */
class SplashDelayRunnable implements Runnable {
    final SplashActivity activity;

    SplashDelayRunnable(SplashActivity splashactivity) {
        this.activity = splashactivity;
    }

    @Override
    public void run() {
        // The comparison ignores case, so "followcat" also goes to MainActivity.
        if (this.activity.followTarget.equalsIgnoreCase("FollowCat")) {
            Intent followCategoryActivityIntent = new Intent(this.activity, MainActivity.class);
            this.activity.startActivity(followCategoryActivityIntent);
            // Finishing keeps back from returning to the splash screen.
            this.activity.finish();
            return;
        }
        Intent followCategoryActivityIntent2 = new Intent(this.activity, FollowCategory.class);
        followCategoryActivityIntent2.putExtra("splash", true);
        this.activity.startActivity(followCategoryActivityIntent2);
        this.activity.finish();
    }
}
