/*
 * Binds author article cards. Each bind reads the bookmarked and read entry IDs from
 * DatabaseHelper, shows a read overlay and label for read articles, loads the image, and sets the
 * title and category from HTML. Image and title taps open the article through ArticleOpenListener.
 * The two bookmark icons get listeners that take this presenter, the position and the holder.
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

/**
 * The author's article cards: image, title, category, read mark and bookmark icons. Adapter
 * position equals the index into articles.
 */
public class ArticleFeedPresenter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final Context context;
    ArrayList<Article> articles;
    /**
     * Overwritten on every bind with the current bookmark IDs. The bookmark listeners, which
     * receive this presenter, can reach it.
     */
    ArrayList<Integer> bookmarkIds = new ArrayList<>();
    DatabaseHelper database;

    public ArticleFeedPresenter(Context context, ArrayList<Article> articles) {
        this.context = context;
        this.articles = articles;
        this.database = new DatabaseHelper(context);
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cardView = LayoutInflater.from(parent.getContext()).inflate(R.layout.author_feeds, parent, false);
        return new ArticleCardHolder(cardView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ArticleCardHolder holder = (ArticleCardHolder) viewHolder;
        Article article = articles.get(position);
        // Reloaded on every bind, so a bookmark or read mark set in the article screen shows on return.
        bookmarkIds = database.getBookmarkedEntryIds();
        ArrayList<Integer> readIds = database.getReadEntryIds();

        // Both branches set visibility because holders are recycled; without the else, a reused
        // card would keep a previous article's read overlay.
        if (readIds.contains(article.getId())) {
            holder.cardBackground.setVisibility(View.VISIBLE);
            holder.readLabel.setVisibility(View.VISIBLE);
        } else {
            holder.cardBackground.setVisibility(View.GONE);
            holder.readLabel.setVisibility(View.GONE);
        }

        Glide.with(context).load(article.getImage()).placeholder(R.drawable.imgo).into(holder.cardImage);
        holder.cardImage.setOnClickListener(new ArticleOpenListener(this, position));
        holder.titleLabel.setText(Html.fromHtml(article.getTitle()));
        holder.titleLabel.setOnClickListener(new ArticleOpenListener(this, position));
        holder.categoryLabel.setText(Html.fromHtml(article.getCategoryName()));

        // Exactly one bookmark icon is visible: filled when the article's ID is bookmarked,
        // outline otherwise.
        if (bookmarkIds.contains(article.getId())) {
            holder.bookmarkFill.setVisibility(View.VISIBLE);
            holder.bookmarkUnfill.setVisibility(View.GONE);
        } else {
            holder.bookmarkFill.setVisibility(View.GONE);
            holder.bookmarkUnfill.setVisibility(View.VISIBLE);
        }
        // Only the visible icon can be tapped: the outline icon goes to BookmarkToggleListener and
        // the filled icon to BookmarkRemoveListener. Both also get the holder.
        holder.bookmarkUnfill.setOnClickListener(new BookmarkToggleListener(this, position, holder));
        holder.bookmarkFill.setOnClickListener(new BookmarkRemoveListener(this, holder, position));
    }
}
