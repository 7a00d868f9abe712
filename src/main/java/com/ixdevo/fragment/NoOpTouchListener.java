/*
 * A touch listener that never consumes events.
 */
package com.ixdevo.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * <code>NoOpTouchListener</code> ignores touch events on the image layout.
 */
class NoOpTouchListener implements View.OnTouchListener {

    final ArticleLoadTask owner;

    NoOpTouchListener( final ArticleLoadTask owner ) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event unconsumed, so the view's own handling still runs.
        return false;
    }

}
