/*
 * Holds the views of one FollowCategoryAdapter row. They are looked up once from the inflated row
 * so that the follow and unfollow listeners can switch them directly.
 */
package com.ixdevo.activity;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevo.R;

public class CategoryViewHolder extends RecyclerView.ViewHolder {

    protected TextView listItem;
    protected ImageView catImage;
    protected CardView cardView;
    /**
     * fabPlus and fabTick are shown one at a time. A follow hides the plus and shows the tick, and
     * an unfollow does the reverse.
     */
    protected ImageView fabPlus;
    protected ImageView fabTick;
    /**
     * transBg is the overlay that receives the generated subcategory cards. catTitle is hidden
     * while the overlay is visible.
     */
    protected RelativeLayout transBg;
    protected RelativeLayout catTitle;
    final FollowCategoryAdapter adapter;


    public CategoryViewHolder(FollowCategoryAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.listItem = (TextView) view.findViewById(R.id.list_item);
        this.catImage = (ImageView) view.findViewById(R.id.cat_image);
        this.cardView = (CardView) view.findViewById(R.id.card_view);
        this.fabPlus = (ImageView) view.findViewById(R.id.fabPlus);
        this.fabTick = (ImageView) view.findViewById(R.id.fabTick);
        this.transBg = (RelativeLayout) view.findViewById(R.id.trans_bg);
        this.catTitle = (RelativeLayout) view.findViewById(R.id.cat_title);
    }
}
