/*
 * Caches the child views of one feed card so a RecyclerView adapter can fill them without looking
 * them up again on every bind. The constructor finds each view once by resource id in the inflated
 * item layout and keeps the FeedAdapter that created the holder.
 */
package com.ixdevo.fragment;

import com.ixdevo.R;

/**
 * Holds references to all visible elements in feed list item view.
 */
class ArticleViewHolder
        extends android.support.v7.widget.RecyclerView.ViewHolder {
    /**
     * Adapter passed in by the code that builds this holder; the holder does not read it itself.
     */
    final FeedAdapter adapter;
    protected android.widget.ImageView cardImage;
    protected android.widget.ImageView bookmarkUnfill;
    protected android.widget.ImageView bookmarkFill;
    protected android.view.View cardBackground;
    protected android.support.v7.widget.CardView transparentCard;
    protected android.widget.TextView readLabel;
    protected android.widget.TextView authorText;
    protected android.widget.TextView categoryText;
    protected android.widget.TextView titleText;

    public ArticleViewHolder(final FeedAdapter adapter,
                             final android.view.View view) {
        super(view);
        this.adapter = adapter;
        // findViewById returns null when the layout lacks the id, and a cast of null succeeds, so
        // a missing view only fails later, when the field is used.
        cardImage = (android.widget.ImageView) view.findViewById(R.id.cardImage);
        bookmarkUnfill = (android.widget.ImageView) view.findViewById(R.id.bookmark_unfill);
        bookmarkFill = (android.widget.ImageView) view.findViewById(R.id.bookmark_fill);
        // Kept as a plain View with no cast, so the layout may use any view type for this
        // background.
        cardBackground = view.findViewById(R.id.cardbg);
        transparentCard = (android.support.v7.widget.CardView) view.findViewById(R.id.transparentcardview);
        readLabel = (android.widget.TextView) view.findViewById(R.id.read);
        authorText = (android.widget.TextView) view.findViewById(R.id.author);
        categoryText = (android.widget.TextView) view.findViewById(R.id.category);
        titleText = (android.widget.TextView) view.findViewById(R.id.title);
    }
}
