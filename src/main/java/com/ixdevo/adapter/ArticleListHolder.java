/*
 * Holds the views of one list card for ArticleListAdapter. The adapter reads them in each bind and
 * hands this holder to its bookmark listeners so they can swap the filled and empty icons.
 */
package com.ixdevo.adapter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevo.R;

class ArticleListHolder extends RecyclerView.ViewHolder {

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
     * Looks up every view once when the holder is created. The inflated layout must contain each
     * id with a matching view type, or the field is null or the cast throws.
     */
    public ArticleListHolder(View itemView) {
        super(itemView);
        cardImage = (ImageView) itemView.findViewById(R.id.cardImage);
        bookmarkUnfill = (ImageView) itemView.findViewById(R.id.bookmark_unfill);
        bookmarkFill = (ImageView) itemView.findViewById(R.id.bookmark_fill);
        cardBackground = itemView.findViewById(R.id.cardbg);
        transparentCard = (CardView) itemView.findViewById(R.id.transparentcardview);
        readLabel = (TextView) itemView.findViewById(R.id.read);
        authorLabel = (TextView) itemView.findViewById(R.id.author);
        titleLabel = (TextView) itemView.findViewById(R.id.title);
        categoryLabel = (TextView) itemView.findViewById(R.id.category);
    }
}
