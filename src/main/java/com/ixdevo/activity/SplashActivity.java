/*
 * Full-screen, portrait splash screen that routes onward. When the "firstRun" preference is
 * "splash", in any case, it opens MainActivity at once; otherwise it waits three seconds and lets
 * SplashDelayRunnable choose the next screen from the "Done" preference. Both preferences are read
 * once in onCreate.
 */
package com.ixdevo.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.WindowManager;

import com.ixdevo.R;

public class SplashActivity extends Activity {
    String followTarget;
    private String firstRunFlag;
    /**
     * Created with the activity on the main thread, so the delayed runnable runs there as well.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        this.followTarget = sharedPref.getString("Done", "");
        this.firstRunFlag = sharedPref.getString("firstRun", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!this.firstRunFlag.equalsIgnoreCase("splash")) {
            // The 3000 ms delay is cancelled in onPause if the screen is left before it fires.
            handler.postDelayed(new SplashDelayRunnable(this), 3000);
            return;
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The wait starts again in onResume.
        handler.removeCallbacksAndMessages(null);
    }
}
