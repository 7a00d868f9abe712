package com.github.florent37.materialviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.astuetz.PagerSlidingTabStrip;
import com.bumptech.glide.Glide;

/**
 * Stand-in for MaterialViewPager (com.github.florent37:materialviewpager), which no registry here
 * serves. It keeps the library's parts the app calls: a header that takes a colour or loads an
 * image, a toolbar, the tab strip (the real com.astuetz.PagerSlidingTabStrip) and the ViewPager,
 * stacked top to bottom; the fade durations are not animated.
 */
public class MaterialViewPager extends LinearLayout {
    /** The ViewPager's own id, fixed like the library layout's id, so restored pages find it. */
    static final int VIEW_PAGER_ID = 0x0fab0001;

    final FrameLayout header;
    final ImageView headerImage;
    final Toolbar toolbar;
    final PagerSlidingTabStrip pagerTitleStrip;
    final ViewPager viewPager;

    public MaterialViewPager(Context context) {
        this(context, null);
    }

    public MaterialViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float dp = context.getResources().getDisplayMetrics().density;

        header = new FrameLayout(context);
        headerImage = new ImageView(context);
        headerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        header.addView(headerImage, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        toolbar = new Toolbar(context);
        header.addView(toolbar, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (56 * dp)));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (160 * dp)));

        pagerTitleStrip = new PagerSlidingTabStrip(context);
        addView(pagerTitleStrip, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * dp)));

        viewPager = new ViewPager(context);
        viewPager.setId(VIEW_PAGER_ID);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public PagerSlidingTabStrip getPagerTitleStrip() {
        return pagerTitleStrip;
    }

    /** Shows the colour in the header (and the tab strip) in place of an image. */
    public void setColor(int color, int fadeDuration) {
        Glide.clear(headerImage);
        headerImage.setImageDrawable(null);
        header.setBackgroundColor(color);
        pagerTitleStrip.setBackgroundColor(color);
    }

    /** Loads the image into the header. */
    public void setImageUrl(String imageUrl, int fadeDuration) {
        Glide.with(getContext()).load(imageUrl).into(headerImage);
    }
}
