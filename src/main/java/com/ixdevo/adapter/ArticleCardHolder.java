/*
 * Caches the views of one article card so a recycler adapter can bind them without repeated
 * lookups. Each field is found once by id in the constructor, then read and changed by the adapter
 * and its click listeners.
 */
package com.ixdevo.adapter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevo.R;

class ArticleCardHolder extends RecyclerView.ViewHolder {
    protected ImageView cardImage;
    protected ImageView bookmarkUnfill;
    protected ImageView bookmarkFill;
    protected View cardBackground;
    protected CardView transparentCard;
    protected TextView readLabel;
    protected TextView authorLabel;
    protected TextView categoryLabel;
    protected TextView titleLabel;

    /**
     * Each cast assumes the inflated layout holds a view of that type under the id. A missing id
     * leaves the field null, and a view of another type throws ClassCastException here.
     */
    public ArticleCardHolder(View itemView) {
        super(itemView);
        cardImage = (ImageView) itemView.findViewById(R.id.cardImage);
        bookmarkUnfill = (ImageView) itemView.findViewById(R.id.bookmark_unfill);
        bookmarkFill = (ImageView) itemView.findViewById(R.id.bookmark_fill);
        cardBackground = itemView.findViewById(R.id.cardbg);
        transparentCard = (CardView) itemView.findViewById(R.id.transparentcardview);
        readLabel = (TextView) itemView.findViewById(R.id.read);
        authorLabel = (TextView) itemView.findViewById(R.id.author);
        categoryLabel = (TextView) itemView.findViewById(R.id.category);
        titleLabel = (TextView) itemView.findViewById(R.id.title);
    }
}
