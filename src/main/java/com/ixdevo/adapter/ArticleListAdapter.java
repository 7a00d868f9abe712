/*
 * Binds a list of articles to recycler cards in one of two layouts. It marks read and bookmarked
 * items from the local database and wires click listeners that open the article, open the author,
 * or toggle the bookmark. Each bind reloads the bookmark and read id lists and stores the helper
 * and bookmark list in package fields, which the bookmark listeners then read and refresh.
 * Listeners get the adapter and the bound position, so they index the same articles list when
 * clicked.
 */
package com.ixdevo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.ixdevo.R;
import com.ixdevo.model.Article;
import com.ixdevo.provider.database.DatabaseHelper;

import java.util.ArrayList;

public class ArticleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Picks the card layout: 1 inflates the small layout, and 0 or any other value inflates the
     * big one.
     */
    private int layoutStyle;
    /**
     * Ids of bookmarked articles, replaced on each bind and after each toggle. The toggle listener
     * reads it to choose between adding and removing.
     */
    ArrayList<Integer> bookmarkIds = new ArrayList<>();
    DatabaseHelper database;
    /**
     * A value of 1 loads the rewritten smaller image URL, and 0 or any other value loads the
     * article's image URL unchanged. The image listener also passes it to the article screen.
     */
    int imageMode;
    Context context;
    ArrayList<Article> articles;
    private String cachedImageUrl;

    public ArticleListAdapter(ArrayList<Article> articles, int layoutMode, int imageMode, Context context) {
        this.articles = articles;
        this.layoutStyle = layoutMode;
        this.imageMode = imageMode;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView;

        switch (layoutStyle) {
            case 1:
                layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_feeds_small, parent, false);
                break;
            case 0:
            default:
                layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_feeds_big, parent, false);
        }

        // Both layouts use the same holder, so both must contain the view ids it looks up.
        return new ArticleListHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns only this holder type.
        final ArticleListHolder itemHolder = (ArticleListHolder) holder;
        bindArticle(itemHolder, position);
    }

    private void bindArticle(ArticleListHolder holder, int position) {
        // A new helper is created on every bind and kept in the field. The bookmark listeners act
        // on whichever helper the latest bind stored.
        database = new DatabaseHelper(context);
        database.getWritableDatabase();
        bookmarkIds = database.getBookmarkedEntryIds();
        ArrayList<Integer> visitedIds = database.getReadEntryIds();

        String cachedUrl = articles.get(position).getImage();

        // A read article shows the overlay and label. The else branch is needed because a recycled
        // holder may still show them from an earlier article.
        if (visitedIds.contains(articles.get(position).getId())) {
            holder.cardBackground.setVisibility(View.VISIBLE);
            holder.readLabel.setVisibility(View.VISIBLE);
        } else {
            holder.cardBackground.setVisibility(View.GONE);
            holder.readLabel.setVisibility(View.GONE);
        }

        // Replaces the R.string.jpg text in the image URL with R.string.jpg_150; a URL without it
        // stays as it is. The result is loaded only when imageMode is 1.
        cachedImageUrl = cachedUrl;
        if (cachedUrl.contains(context.getResources().getString(R.string.jpg)))
            cachedImageUrl = cachedUrl.replace(context.getResources().getString(R.string.jpg), context.getResources().getString(R.string.jpg_150));

        if (context != null) {
            switch (imageMode) {
                case 1:
                    Glide.with(context).load(cachedImageUrl).placeholder(R.drawable.imgo).into(holder.cardImage);
                    break;
                case 0:
                default:
                    Glide.with(context).load(articles.get(position).getImage()).placeholder(R.drawable.imgo).into(holder.cardImage);
            }
        }

        holder.cardImage.setOnClickListener(new FeedArticleOpenListener(this, position));
        holder.authorLabel.setText(articles.get(position).getAuthorName());
        holder.authorLabel.setOnClickListener(new FeedAuthorOpenListener(this, position));

        //Initial bookmark state
        if (bookmarkIds.contains(articles.get(position).getId())) {
            holder.bookmarkFill.setVisibility(View.VISIBLE);
            holder.bookmarkUnfill.setVisibility(View.GONE);
        } else {
            holder.bookmarkFill.setVisibility(View.GONE);
            holder.bookmarkUnfill.setVisibility(View.VISIBLE);
        }

        holder.bookmarkUnfill.setOnClickListener(new FeedBookmarkToggleListener(this, position, holder));
        holder.bookmarkFill.setOnClickListener(new FeedBookmarkRemoveListener(this, holder, position));
        holder.titleLabel.setText(Html.fromHtml(articles.get(position).getTitle()));
        holder.titleLabel.setOnClickListener(new FeedTitleOpenListener(this, position));
        holder.categoryLabel.setText(Html.fromHtml(articles.get(position).getCategoryName()));
    }
}
