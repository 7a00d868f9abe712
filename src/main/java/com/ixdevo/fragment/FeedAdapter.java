/*
 * Adapts the bookmarked articles to a RecyclerView using one row layout. Each row spans the full
 * width of a staggered grid. On every bind it reloads the bookmark and read ID lists from the
 * database, marks rows already read, shortens long labels, and wires the click listeners. Those
 * listeners keep this adapter and read or change its articles list and bookmarkIds, so all of them
 * share one list with the adapter.
 */
package com.ixdevo.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdevo.R;
import com.ixdevo.provider.database.DatabaseHelper;
import com.ixdevo.model.Article;

import java.util.ArrayList;

/**
 * <code>FeedAdapter</code> manages the List with objects of {@link com.ixdevo.model.Article}.
 */
public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    final Context context;

    /**
     * The same list object that the listeners use; BookmarkRemoveClickListener removes entries
     * from it directly.
     */
    ArrayList<Article> articles;

    final BookmarkFragment fragment;

    private ArrayList<Integer> readIds = new ArrayList<Integer>();

    /**
     * Refreshed on each bind and after each removal; bindFeedItem tests it to pick the filled or
     * unfilled bookmark icon.
     */
    ArrayList<Integer> bookmarkIds = new ArrayList<>();

    /**
     * Constructor for <code>FeedAdapter</code>.
     * @param fragment the {@link BookmarkFragment} that shows the list.
     * @param context Context of the parent activity.
     * @param articles {@link ArrayList} of {@link Article}
     */
    public FeedAdapter(final BookmarkFragment fragment, Context context, ArrayList articles) {
        // The list is kept by reference, so the caller's list and this adapter change together.
        this.fragment = fragment;
        this.context = context;
        this.articles = articles;
    }

    @Override
    public int getItemViewType(int position) {
        // A single constant view type means every row comes from the same layout.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

            final View view = LayoutInflater.from(context).inflate(R.layout.home_feeds_small, viewGroup, false);

            final StaggeredGridLayoutManager.LayoutParams layoutParams = ( StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            // Full span makes each card take every column of the StaggeredGridLayoutManager; the
            // cast assumes the RecyclerView uses that manager.
            layoutParams.setFullSpan (true);
            view. setLayoutParams(layoutParams);

        return new ArticleViewHolder ( this, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFeedItem((ArticleViewHolder) holder, position);
    }

    /**
     * Binds the {@link ArticleViewHolder} to a particular {@link Article} in the list.
     * @param holder {@link ArticleViewHolder} for a particular {@link Article}.
     * @param position the position of the {@link Article} in the {@link ArrayList}.
     */
    private void bindFeedItem(ArticleViewHolder holder, int position) {
        assert context != null;
        // The helper is stored on the fragment, so BookmarkRemoveClickListener uses the instance
        // from the latest bind.
        fragment. dbHelper = new DatabaseHelper(context);
        fragment. dbHelper.getWritableDatabase();
        // Both lists are read from the database on every bind, so read and bookmark marks follow
        // database changes without an explicit refresh.
        bookmarkIds = fragment. dbHelper.getBookmarkedEntryIds();
        readIds = fragment. dbHelper.getReadEntryIds();
        if(readIds.contains(articles.get(position).getId())) {
            holder.cardBackground.setVisibility(View.VISIBLE);
            holder.readLabel.setVisibility(View.VISIBLE);
        } else {
            holder.cardBackground.setVisibility(View.GONE);
            holder.readLabel.setVisibility(View.GONE);
        }
        final CharSequence category = Html.fromHtml(articles.get(position).getCategoryName());
        // A label of 15 or more characters becomes its first 15 characters plus "..."; a
        // 20-character category shows as 18 characters.
        if(category.length() >= 15) {
            holder.categoryText.setText(category.subSequence(0, 15) + "...");
        } else {
            holder.categoryText.setText(category);
        }
        com.bumptech.glide.Glide.with(context).load(articles.get(position).getImage()).placeholder(R.drawable.imgo).into(holder.cardImage);
        // A new listener is created on every bind so that it captures the current position.
        holder.cardImage.setOnClickListener(new BookmarkItemClickListener( this, position));
        final CharSequence author = Html.fromHtml(articles.get(position).getAuthorName());
        if(author.length() >= 15) {
            holder.authorText.setText(author.subSequence(0, 15) + "...");
        } else {
            holder.authorText.setText(author);
        }
        if(bookmarkIds.contains(articles.get(position).getId())) {
            holder.bookmarkFill.setVisibility(View.VISIBLE);
            holder.bookmarkUnfill.setVisibility(View.GONE);
        } else {
            holder.bookmarkFill.setVisibility(View.GONE);
            holder.bookmarkUnfill.setVisibility(View.VISIBLE);
        }
        // Only the filled icon gets the remove listener; tapping the unfilled icon does nothing
        // here.
        holder.bookmarkFill.setOnClickListener(new BookmarkRemoveClickListener( this, holder, position));
        holder.titleText.setText(Html.fromHtml(articles.get(position).getTitle()));
        holder.titleText.setOnClickListener(new BookmarkClickListener( this, position));
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }
}
