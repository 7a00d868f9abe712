package com.ixdevo.widget;

/**
 * Receives the scroll events of a {@link TolerantScrollView}: every change, reaching the top and
 * reaching the end of its content.
 */
public interface ScrollViewListener {

    void onScrollChanged(TolerantScrollView scrollView, int x, int y, int oldx, int oldy);

    void onScrollStarted(TolerantScrollView scrollView, int x, int y, int oldx, int oldy);

    void onScrollEnded(TolerantScrollView scrollView, int x, int y, int oldx, int oldy);
}
