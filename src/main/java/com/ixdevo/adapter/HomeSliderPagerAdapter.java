/*
 * Feeds the home slider's ViewPager. instantiateItem inflates a page, loads its image with Glide,
 * sets its HTML title and adds the page to the container; destroyItem removes it again. Each
 * page's click opens SingleArticleActivity with the full slider list, the tapped position, the
 * owning HomeAdapter's sourceId and the "?ref=apphome" tag.
 */
package com.ixdevo.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixdevo.R;
import com.ixdevo.activity.SingleArticleActivity;
import com.ixdevo.model.Article;
import com.ixdevo.network.AppConfig;

import java.util.ArrayList;

/**
 * One home_slider_page per slider article: its image and title. A tap opens that article in
 * SingleArticleActivity, tagged "?ref=apphome" like the home cards.
 */
class HomeSliderPagerAdapter extends PagerAdapter {
    final HomeAdapter adapter;
    private final Context context;
    private final ArrayList<Article> sliderItems;

    HomeSliderPagerAdapter(HomeAdapter adapter, Context context, ArrayList<Article> sliderItems) {
        this.adapter = adapter;
        this.context = context;
        this.sliderItems = sliderItems;
    }

    @Override
    public int getCount() {
        return sliderItems.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.home_slider_page, container, false);
        ImageView image = (ImageView) page.findViewById(R.id.sliderImage);
        TextView title = (TextView) page.findViewById(R.id.sliderTitle);
        Glide.with(context).load(sliderItems.get(position).getImage()).placeholder(R.drawable.imgo).into(image);
        title.setText(Html.fromHtml(sliderItems.get(position).getTitle()));
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SingleArticleActivity.class);
                // The whole slider list goes along, not one article, with positionKey marking
                // which one was tapped.
                intent.putExtra(AppConfig.articlesTab, sliderItems);
                intent.putExtra(AppConfig.positionKey, position);
                intent.putExtra(AppConfig.hdKey, adapter.sourceId);
                intent.putExtra(AppConfig.analyticsKey, "?ref=apphome");
                context.startActivity(intent);
            }
        });
        // Pages are inflated with attachToRoot false, so the adapter must add them itself. The
        // returned page is also the key object checked in isViewFromObject.
        container.addView(page);
        return page;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself, so an identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
