/*
 * Holds the views of one home feed row. They are looked up once in the constructor, so binding
 * code reads these fields instead of searching the view tree again. The views cover an article
 * card (image, title, category, author, read label and a pair of bookmark icons) and a rating
 * block with its own layouts, a rating bar and yes/no buttons. findViewById returns null for any
 * id missing from the inflated layout, so a field is null whenever its view is not present.
 */
package com.ixdevo.adapter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevo.R;

class HomeFeedHolder extends RecyclerView.ViewHolder {

    protected ImageView cardImage;
    /**
     * The bookmark click listeners make one of this pair visible and hide the other.
     */
    protected ImageView bookmarkUnfill, bookmarkFill;
    protected TextView titleLabel, categoryLabel, authorLabel, readLabel;
    protected View cardBackground;
    protected CardView transparentCard, rateCard;
    protected RelativeLayout ratingLayout, feedbackLayout, playStoreLayout;
    protected RatingBar ratingBar;
    protected Button feedbackYesButton, feedbackNoButton, playYesButton, playNoButton;

    public HomeFeedHolder(View view) {
        super(view);
        cardImage = ((ImageView) view.findViewById(R.id.cardImage));
        bookmarkUnfill = ((ImageView) view.findViewById(R.id.bookmark_unfill));
        bookmarkFill = ((ImageView) view.findViewById(R.id.bookmark_fill));
        cardBackground = view.findViewById(R.id.cardbg);
        transparentCard = ((CardView) view.findViewById(R.id.transparentcardview));
        readLabel = ((TextView) view.findViewById(R.id.read));
        authorLabel = ((TextView) view.findViewById(R.id.author));
        categoryLabel = ((TextView) view.findViewById(R.id.category));
        titleLabel = ((TextView) view.findViewById(R.id.title));
        rateCard = ((CardView) view.findViewById(R.id.rate));
        ratingBar = ((RatingBar) view.findViewById(R.id.ratingBar1));
        ratingLayout = ((RelativeLayout) view.findViewById(R.id.rating_relative));
        feedbackLayout = ((RelativeLayout) view.findViewById(R.id.feedback_relative));
        playStoreLayout = ((RelativeLayout) view.findViewById(R.id.playstore_relative));
        feedbackYesButton = ((Button) view.findViewById(R.id.feedback_yes));
        feedbackNoButton = ((Button) view.findViewById(R.id.feedback_no));
        playYesButton = ((Button) view.findViewById(R.id.play_yes));
        playNoButton = ((Button) view.findViewById(R.id.play_no));
    }

}
