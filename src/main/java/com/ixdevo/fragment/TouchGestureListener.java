/*
 * Gesture callbacks behind RecyclerTouchListener's detector. Returning true from onSingleTapUp
 * makes the detector report a tap, which the touch listener turns into onItemClick; a long press
 * is resolved here to the row under the finger and sent to onItemLongClick.
 */
package com.ixdevo.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {
    final RecyclerTouchListener touchListener;
    final RecyclerView recyclerView;
    final ItemClickListener listener;

    TouchGestureListener(RecyclerTouchListener touchListener, RecyclerView recyclerView, ItemClickListener listener) {
        this.touchListener = touchListener;
        this.recyclerView = recyclerView;
        this.listener = listener;
    }

    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return true;
    }

    public void onLongPress(MotionEvent motionEvent) {
        View child = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
        // Presses over empty space are dropped.
        if (child != null && listener != null) {
            listener.onItemLongClick(child, recyclerView.getChildLayoutPosition(child));
        }
    }
}
