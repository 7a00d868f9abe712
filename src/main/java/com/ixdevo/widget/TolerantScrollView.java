package com.ixdevo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scrolling to a {@link ScrollViewListener}: each change, the top
 * (y of 0) and the end, where the bottom of its content is in view.
 */
public class TolerantScrollView extends ScrollView {
    private ScrollViewListener scrollViewListener = null;

    public TolerantScrollView(Context context) {
        super(context);
    }

    public TolerantScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TolerantScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener == null) {
            return;
        }
        scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        View content = getChildAt(getChildCount() - 1);
        if (content != null && content.getBottom() - (getHeight() + getScrollY()) <= 0) {
            scrollViewListener.onScrollEnded(this, x, y, oldx, oldy);
        } else if (y == 0) {
            scrollViewListener.onScrollStarted(this, x, y, oldx, oldy);
        }
    }
}
