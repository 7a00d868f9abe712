/*
 * Holds the auto-scrolling pager and the circle page indicator of the home slider row, looked up
 * once when the holder is created so binding code can reuse them.
 */
package com.ixdevo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.ixdevo.R;
import com.viewpagerindicator.CirclePageIndicator;

class HomeSliderHolder extends RecyclerView.ViewHolder {

    protected AutoScrollViewPager pager;
    protected CirclePageIndicator pageIndicator;

    public HomeSliderHolder(View view) {
        super(view);
        pager = ((AutoScrollViewPager) view.findViewById(R.id.pager));
        pageIndicator = ((CirclePageIndicator) view.findViewById(R.id.indicator));

    }

}
