package com.ixdevo.activity;

import android.view.MotionEvent;
import android.view.View;

import com.github.a.a.k;
import com.github.a.a.w;

class OnBoardingListener implements k {

    final MainActivity activity;

    OnBoardingListener(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void a(w tapTarget) {

    }

    /**
     * The only callback that does anything. It hides onBoardView and stores the "OnBoard_Cat"
     * flag, and apply() writes it asynchronously.
     */
    @Override
    public void b(w tapTarget) {
        activity.onBoardView.setVisibility(View.GONE);
        activity.preferencesEditor.putString("OnBoard_Cat", "board_first");
        activity.preferencesEditor.apply();
    }

    @Override
    public void c(w tapTarget) {

    }

    @Override
    public void a(MotionEvent motionEvent) {

    }

}
