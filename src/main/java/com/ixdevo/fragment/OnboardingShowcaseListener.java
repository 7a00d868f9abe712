/*
 * The last step of the first-run tour: when the bookmark showcase has finished hiding, it hides
 * that showcase and records "board_first" under "OnBoard" in the fragment's preferences.
 */
package com.ixdevo.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;

/**
 * <code>OnboardingShowcaseListener</code> hides the bookmark showcase and stores that the onboarding has been shown.
 */
class OnboardingShowcaseListener implements OnShowcaseEventListener {

    final BookmarkShowcaseListener parent;

    OnboardingShowcaseListener( final BookmarkShowcaseListener parent  ){
        this.parent = parent;
    }

    @Override
    public void onShowcaseViewHide(ShowcaseView showcaseView) {

    }

    @Override
    public void onShowcaseViewDidHide(ShowcaseView showcaseView) {

        parent.parent.owner.fragment. showcaseView.setVisibility(View.GONE);
        // This stored value is what ArticleLoadTask compares against to stop offering the
        // slideshow showcase button.
        parent.parent.owner.fragment. prefsEditor.putString("OnBoard", "board_first");
        // commit writes synchronously, so the flag is stored before the callback returns.
        parent.parent.owner.fragment. prefsEditor.commit();
    }


    @Override
    public void onShowcaseViewShow(ShowcaseView showcaseView) {

    }

    @Override
    public void onShowcaseViewTouchBlocked(MotionEvent event) {

    }


}
