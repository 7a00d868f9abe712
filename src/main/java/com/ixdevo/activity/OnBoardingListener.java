/*
 * Listens to the onboarding showcase. Only the callback for when it has finished hiding does
 * anything; the other three are empty.
 */
package com.ixdevo.activity;

import android.view.MotionEvent;
import android.view.View;

import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;

class OnBoardingListener implements OnShowcaseEventListener {

    final MainActivity activity;

    OnBoardingListener(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onShowcaseViewHide(ShowcaseView tapTarget) {

    }

    @Override
    public void onShowcaseViewDidHide(ShowcaseView tapTarget) {
        // Hides the onboarding view and stores "OnBoard_Cat" as "board_first". apply() writes the
        // preference in the background without blocking the UI.
        activity.onBoardView.setVisibility(View.GONE);
        activity.preferencesEditor.putString("OnBoard_Cat", "board_first");
        activity.preferencesEditor.apply();
    }

    @Override
    public void onShowcaseViewShow(ShowcaseView tapTarget) {

    }

    @Override
    public void onShowcaseViewTouchBlocked(MotionEvent motionEvent) {

    }

}
