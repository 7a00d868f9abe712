/*
 * Feeds the home screen's staggered grid. Adapter position 0 is a full-width auto-scrolling slider
 * and every later position shows one article, so the article index is position minus one and the
 * item count is the article count plus one. Each article bind reloads bookmark and read ids, loads
 * the image, sets labels and decides whether to show the rating prompt. The helper, bookmark list,
 * preference editor and stored date live in package fields that the click listeners read and
 * write; listeners receive the adapter position.
 */
package com.ixdevo.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.ixdevo.R;
import com.ixdevo.model.Article;
import com.ixdevo.provider.database.DatabaseHelper;

import java.util.ArrayList;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Filled only when there are at least ten articles. Otherwise it keeps what an earlier bind
     * put in, and it starts empty.
     */
    private ArrayList<Article> sliderItems = new ArrayList<>();
    ArrayList<Integer> bookmarkIds = new ArrayList<>();
    DatabaseHelper database;
    private String cachedImageUrl;
    /**
     * Set in each article bind before the rating listeners are attached; they write the answer
     * through it.
     */
    SharedPreferences.Editor editor;
    /**
     * Time the rating prompt is measured from, in epoch milliseconds. A stored value of 0 means no
     * date has been saved yet.
     */
    Long firstLaunchDate;
    final Context context;
    ArrayList<Article> articles;
    private int layoutMode;
    /**
     * A value of 1 loads the rewritten smaller image URL, and 0 or other values load the original.
     * It is also sent to the article screen.
     */
    int sourceId;

    public HomeAdapter(Context context, ArrayList<Article> articles, int layoutMode, int sourceId) {
        this.context = context;
        this.articles = articles;
        this.layoutMode = layoutMode;
        this.sourceId = sourceId;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        if (viewType == 0) {
            View sliderView;
            StaggeredGridLayoutManager.LayoutParams layoutParams;
            // The cast below assumes the RecyclerView uses a StaggeredGridLayoutManager, whose
            // params the inflater takes from the parent.
            sliderView = LayoutInflater.from(context).inflate(R.layout.home_image_slider, parent, false);
            // let the item span all columns
            layoutParams = (StaggeredGridLayoutManager.LayoutParams) sliderView.getLayoutParams();
            layoutParams.setFullSpan(true);
            sliderView.setLayoutParams(layoutParams);
            holder = new HomeSliderHolder(sliderView);
        } else if (1 == viewType) {
            View homeView;
            StaggeredGridLayoutManager.LayoutParams layoutParams;

            // Both article layouts are also forced to full span, so each card takes a whole row. A
            // value of 1 picks the small layout, and anything else picks the big one.
            if (layoutMode == 1) {
                homeView = LayoutInflater.from(context).inflate(R.layout.home_feeds_small, parent, false);
                layoutParams = (StaggeredGridLayoutManager.LayoutParams) homeView.getLayoutParams();
                layoutParams.setFullSpan(true);
                homeView.setLayoutParams(layoutParams);
            } else {
                homeView = LayoutInflater.from(context).inflate(R.layout.home_feeds_big, parent, false);
                layoutParams = (StaggeredGridLayoutManager.LayoutParams) homeView.getLayoutParams();
                layoutParams.setFullSpan(true);
                homeView.setLayoutParams(layoutParams);
            }

            holder = new HomeFeedHolder(homeView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        if (viewType == 0) {
            final HomeSliderHolder itemHolder = (HomeSliderHolder) holder;
            bindSliderHolder(itemHolder);
        } else if (1 == viewType) {
            final HomeFeedHolder itemHolder = (HomeFeedHolder) holder;
            bindFeedHolder(itemHolder, position);
        }
    }

    private void bindSliderHolder(HomeSliderHolder holder) {
        // set sliderItems
        if (articles.size() >= 10) {
            // subList(5, 10) copies indices 5 to 9, five articles. With fewer than ten articles
            // the list is left as before, which is empty on the first bind.
            sliderItems.clear();
            sliderItems.addAll(articles.subList(5, 10));
        }

        // A new pager adapter is built on every slider bind, and the pager is reset to the first
        // page before auto scroll starts.
        HomeSliderPagerAdapter sliderAdapter = new HomeSliderPagerAdapter(this, context, sliderItems);
        holder.pager.setAdapter(sliderAdapter);
        holder.pager.setCurrentItem(0);
        holder.pager.startAutoScroll();
        holder.pager.setInterval(4000);
        holder.pageIndicator.setViewPager(holder.pager);
    }


    private void bindFeedHolder(HomeFeedHolder holder, int position) {
        // A new helper is opened on each article bind and kept in the field the bookmark listeners
        // use.
        database = new DatabaseHelper(context);
        database.getWritableDatabase();
        bookmarkIds = database.getBookmarkedEntryIds();
        ArrayList<Integer> visitedIds = database.getReadEntryIds();

        // The article index is position minus 1; for example, adapter position 3 shows
        // articles.get(2).
        String cachedUrl = articles.get(position - 1).getImage();

        // The category goes in the category view. After HTML decoding, names of 15
        // or more characters are cut to 15 plus "...".
        if (Html.fromHtml(articles.get(position - 1).getCategoryName()).length() >= 15) {
            // For a decoded name of 20 characters, the label shows characters 0 to 14 followed by
            // "...", 18 characters in all. A name of exactly 15 characters is also cut.
            holder.categoryLabel.setText(String.valueOf(Html.fromHtml(articles.get(position - 1).getCategoryName()).subSequence(0, 15) + "..."));
        } else {
            holder.categoryLabel.setText(Html.fromHtml(articles.get(position - 1).getCategoryName()));
        }

        // Rewrites R.string.jpg to R.string.jpg_150 in the URL; a URL without it stays as it is.
        // The result is loaded only when sourceId is 1.
        cachedImageUrl = cachedUrl;
        if (cachedUrl.contains(context.getResources().getString(R.string.jpg)))
            cachedImageUrl = cachedUrl.replace(context.getResources().getString(R.string.jpg), context.getResources().getString(R.string.jpg_150));

        if (context != null) {
            switch (sourceId) {
                case 1:
                    Glide.with(context).load(cachedImageUrl).placeholder(R.drawable.imgo).into(holder.cardImage);
                    break;
                case 0:
                default:
                    Glide.with(context).load(articles.get(position - 1).getImage()).placeholder(R.drawable.imgo).into(holder.cardImage);
            }
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
        firstLaunchDate = preferences.getLong("date_firstlaunch", 0);

        boolean hasRated = preferences.getBoolean("No_thanks", false);

        // On the first article bind with no stored date, the current time becomes the start date.
        if (firstLaunchDate == 0) {
            firstLaunchDate = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", firstLaunchDate);
            editor.apply();
        }

        // The prompt can appear only in the card at adapter position 2, article index 1. If not
        // yet answered, it is always shown there. If answered, it is shown once the current time
        // reaches the stored date plus 604800000 ms, which is 7 × 24 × 3600 × 1000, seven days.
        if ((position - 1) == 1) {
            if (hasRated) {
                // ask again seven days after the stored date
                if (System.currentTimeMillis() >= (firstLaunchDate + 604800000L))
                    holder.rateCard.setVisibility(View.VISIBLE);
                else
                    holder.rateCard.setVisibility(View.GONE);
            } else
                holder.rateCard.setVisibility(View.VISIBLE);
        } else {
            // Every other card hides it explicitly, since a recycled holder may have had it
            // visible.
            holder.rateCard.setVisibility(View.GONE);
        }

        // Listeners are attached on every article bind, even where the card is hidden. Each button
        // listener hides the card and stores the answer through editor.
        holder.ratingBar.setOnRatingBarChangeListener(new HomeRatingChangeListener(this, holder));
        holder.feedbackNoButton.setOnClickListener(new RatePromptHideListener(this, holder));
        holder.playNoButton.setOnClickListener(new RatePromptDismissListener(this, holder));
        holder.feedbackYesButton.setOnClickListener(new FeedbackEmailListener(this, holder));
        holder.playYesButton.setOnClickListener(new RateAppStoreListener(this, holder));

        if (visitedIds.contains(articles.get(position - 1).getId())) {
            holder.cardBackground.setVisibility(View.VISIBLE);
            holder.readLabel.setVisibility(View.VISIBLE);
        } else {
            holder.cardBackground.setVisibility(View.GONE);
            holder.readLabel.setVisibility(View.GONE);
        }

        holder.cardImage.setOnClickListener(new HomeImageOpenListener(this, position));

        // The nickname goes in the author view, cut the same way: 15 characters plus
        // "...".
        if (Html.fromHtml(articles.get(position - 1).getAuthorName()).length() >= 15) {
            holder.authorLabel.setText(String.valueOf(Html.fromHtml(articles.get(position - 1).getAuthorName()).subSequence(0, 15) + "..."));
        } else {
            // Shorter author names are set as the raw string, without the HTML decoding used for
            // the category.
            holder.authorLabel.setText(articles.get(position - 1).getAuthorName());
        }

        holder.authorLabel.setOnClickListener(new HomeAuthorOpenListener(this, position));

        //Initial bookmark state
        if (bookmarkIds.contains(articles.get(position - 1).getId())) {
            holder.bookmarkFill.setVisibility(View.VISIBLE);
            holder.bookmarkUnfill.setVisibility(View.GONE);
        } else {
            holder.bookmarkFill.setVisibility(View.GONE);
            holder.bookmarkUnfill.setVisibility(View.VISIBLE);
        }

        holder.bookmarkUnfill.setOnClickListener(new BookmarkClickListener(this, position, holder));
        holder.bookmarkFill.setOnClickListener(new UndoBookmarkClickListener(this, holder, position));
        holder.titleLabel.setText(Html.fromHtml(articles.get(position - 1).getTitle()));
        holder.titleLabel.setOnClickListener(new HomeTextOpenListener(this, position));
    }

    @Override
    public int getItemCount() {
        // One extra item for the slider; with an empty list there is still one item, the slider.
        return articles.size() + 1;
    }
}
