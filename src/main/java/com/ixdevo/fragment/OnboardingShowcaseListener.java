package com.ixdevo.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * <code>OnboardingShowcaseListener</code> hides the bookmark showcase and stores that the onboarding has been shown.
 */
class OnboardingShowcaseListener implements com.github.a.a.k {

    final BookmarkShowcaseListener parent;

    OnboardingShowcaseListener( final BookmarkShowcaseListener parent  ){
        this.parent = parent;
    }

    @Override
    public void a(com.github.a.a.w showcaseView) {

    }

    @Override
    public void b(com.github.a.a.w showcaseView) {

        parent.parent.owner.fragment. showcase.setVisibility(View.GONE);
        parent.parent.owner.fragment. prefsEditor.putString("OnBoard", "board_first");
        parent.parent.owner.fragment. prefsEditor.commit();
    }


    @Override
    public void c(com.github.a.a.w showcaseView) {

    }

    @Override
    public void a(MotionEvent event) {

    }


}
