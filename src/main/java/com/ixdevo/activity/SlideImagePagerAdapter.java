/*
 * Feeds a ViewPager one page per image URL. Each page inflates slide_image_row, and Glide loads
 * the URL into its ImageView. The inflated view itself is the page key, so isViewFromObject
 * compares by identity and destroyItem removes that same view.
 */
package com.ixdevo.activity;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixdevo.R;

import java.util.ArrayList;

public class SlideImagePagerAdapter extends PagerAdapter {

    final ImageSlideShowActivity activity;
    private final Activity context;
    /**
     * The list is taken raw, and each element is read as a String. A non-string entry therefore
     * fails at the first get for its position.
     */
    private ArrayList<String> imageUrls;

    public SlideImagePagerAdapter(ImageSlideShowActivity activity, Activity context, ArrayList imageUrls) {
        this.activity = activity;
        this.context = context;
        this.imageUrls = imageUrls;
    }


    @Override
    public int getCount() {
        return imageUrls.size();
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The layout is inflated with attachToRoot set to false and then added to the container
        // below, so the pager owns the view until destroyItem.
        View viewLayout = context.getLayoutInflater().inflate(R.layout.slide_image_row, container, false);
        Log.d("IMAGES", imageUrls.get(position));
        ImageView image = (ImageView) viewLayout.findViewById(R.id.imageSlider);
        if (context != null) {
            Glide.with(context).load(imageUrls.get(position)).into(image);
        }
        container.addView(viewLayout);
        return viewLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
