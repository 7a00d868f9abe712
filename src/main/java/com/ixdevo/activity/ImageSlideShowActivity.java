package com.ixdevo.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageButton;

import com.ixdevo.R;

import java.util.ArrayList;

/**
 * Shows the article's images one page each. Started with the image URLs under "SlideShow" and the
 * article's link under "Share", which the share button sends to any app.
 */
public class ImageSlideShowActivity extends AppCompatActivity {
    ArrayList<String> imageUrls;
    String shareUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_slide_show);
        imageUrls = getIntent().getStringArrayListExtra("SlideShow");
        shareUrl = getIntent().getStringExtra("Share");
        ViewPager pager = (ViewPager) findViewById(R.id.slide_pager);
        pager.setAdapter(new SlideImagePagerAdapter(this, this, imageUrls));
        ImageButton share = (ImageButton) findViewById(R.id.slide_share);
        share.setOnClickListener(new SlideShareListener(this));
    }
}
