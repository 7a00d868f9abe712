/*
 * Binds the follow-category grid. Each row gets a title and an icon, a scale type and background
 * colour chosen by position, and a followed look when its category ID is among the IDs saved on
 * the FollowCategory screen. The adapter shares state with that FollowCategory: it splits savedIds
 * into selectedIdArray and reads categoryIds. Each row's clicks go to three listener classes, each
 * built with the adapter, the holder and the position.
 */
package com.ixdevo.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixdevo.R;

import java.util.ArrayList;

public class FollowCategoryAdapter extends RecyclerView.Adapter {
    Context context;
    final FollowCategory category;
    ArrayList<String> selectedItems = new ArrayList<>();
    String[] makeupNames = {"Bridal", "Celebrity", "Eye", "International", "Lip", "Makeup Ideas", "Mehandi Designs", "Nail Art"};
    String[] hairNames = {"Basic", "Dandruff", "Dry", "Hair Care Ideas", "Hair Care Solutions", "Hair Colour", "Hair Fall", "Hair Growth", "Hair Treatment", "Oily"};
    String[] skinNames = {"Acne", "Anti Ageing", "Beauty Secrets", "Dry Skin", "Face Care Tips", "Face Packs & Masks", "Glowing skin", "Homemade Tips", "Oily Skin", "Perfumes", "Skin Care Ideas", "Skin Care Problems", "Sunscreen"};
    String[] hairstyleNames = {"Bob", "Braid", "Bridal", "Bun", "Celebrity", "Curly", "Different", "Hairstyle Trends", "Long", "Medium", "Short", "Teen", "Updo", "Wavy"};
    String[] healthNames = {"Diet Tips", "Health Food", "Home Remedies", "Ingredients & Uses", "Nutrition", "Fitness", "Weight Loss", "Weight Gain", "Yoga"};
    String[] categories;
    private ArrayList<Integer> iconIds;
    private String[] titles;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder ev, int position) {
        // Holders always come from onCreateViewHolder, so the cast holds.
        bindViewHolder((CategoryViewHolder)ev, position);
    }

    /**
     * The context is used only for colour lookups; toPixels reads density from the FollowCategory
     * instead.
     */
    public FollowCategoryAdapter(FollowCategory followCategory, String[] titles, Context context, ArrayList<Integer> iconIds) {
        this.category = followCategory;
        this.titles = titles;
        this.context = context;
        this.iconIds = iconIds;
        // Split once at construction. Later changes to savedIds show only in a new
        // adapter.
        followCategory.selectedIdArray = followCategory.savedIds.split(",");
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.follow_category_item, parent, false);
        return new CategoryViewHolder(this, itemView);
    }

    public void bindViewHolder(CategoryViewHolder holder, int position) {
        holder.listItem.setText(this.titles[position]);
        // Listeners are rebuilt on every bind, so they capture this holder's current position.
        holder.listItem.setOnClickListener(new FollowCategoryClickListener(this, holder, position));
        // titles, iconIds and categoryIds must share one order and be at least as long as titles.
        holder.catImage.setImageResource(this.iconIds.get(position));
        holder.catImage.setId(position);
        // Positions 0 to 4 alternate FIT_END and FIT_START and get one colour each, and any higher
        // position gets neither here. Case 4 needs no break because it is the last case.
        switch (position) {
            case 0: {
                holder.catImage.setScaleType(ImageView.ScaleType.FIT_END);
                holder.catImage.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(this.context, R.color.makeup));
                break;
            }
            case 1: {
                holder.catImage.setScaleType(ImageView.ScaleType.FIT_START);
                holder.catImage.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(this.context, R.color.haircare));
                break;
            }
            case 2: {
                holder.catImage.setScaleType(ImageView.ScaleType.FIT_END);
                holder.catImage.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(this.context, R.color.skincare));
                break;
            }
            case 3: {
                holder.catImage.setScaleType(ImageView.ScaleType.FIT_START);
                holder.catImage.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(this.context, R.color.hair_styles));
                break;
            }
            case 4: {
                holder.catImage.setScaleType(ImageView.ScaleType.FIT_END);
                holder.catImage.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(this.context, R.color.health_wellness));
            }
        }
        // Show the followed state for categories already saved by the user
        String searchString = category.categoryIds.get(position);
        // The match is by exact string, so saved IDs must not carry spaces around the commas. A
        // match shows the overlay, the tick and the title and hides the plus button.
        for (int index = 0; index < category.selectedIdArray.length; ++index) {
            if (category.selectedIdArray[index].equals(searchString)) {
                holder.transBg.setVisibility(View.VISIBLE);
                holder.fabPlus.setVisibility(View.GONE);
                holder.fabTick.setVisibility(View.VISIBLE);
                holder.catTitle.setVisibility(View.VISIBLE);
            }
        }
        // The plus and tick buttons each get their own listener, also built with this holder and
        // position.
        holder.fabPlus.setOnClickListener(new FollowCategoryRowClickListener(this, holder, position));
        holder.fabTick.setOnClickListener(new UnfollowCategoryClickListener(this, holder, position));
    }

    /**
     * Converts dp to pixels by screen density and truncates: 10 at density 2.75 gives 27.5, cast
     * to 27.
     */
    final int toPixels(int n) {
        return (int) (category.getResources().getDisplayMetrics().density * n);
    }

    @Override
    public int getItemCount() {
        return this.titles.length;
    }
}
