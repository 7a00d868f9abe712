/*
 * Moves the home rating prompt to its next step when the star rating changes. Exactly 5.0 shows
 * the app store layout, any other rating shows the feedback layout, and the rating layout is
 * hidden either way. Nothing is stored here.
 */
package com.ixdevo.adapter;

import android.view.View;
import android.widget.RatingBar;

class HomeRatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    final HomeAdapter adapter;
    final HomeFeedHolder holder;

    HomeRatingChangeListener(HomeAdapter adapter, HomeFeedHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        if (rating == 5.0f) {
            holder.playStoreLayout.setVisibility(View.VISIBLE);
            holder.ratingLayout.setVisibility(View.GONE);
        } else {
            holder.feedbackLayout.setVisibility(View.VISIBLE);
            holder.ratingLayout.setVisibility(View.GONE);
        }
    }
}
