package com.ixdevo.fragment;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The <code>ImageRowHolder</code> is a view holder for a single image row.
 */
class ImageRowHolder {
    public TextView title;
    public ImageView image;
    final ArticleImagesAdapter owner;

    ImageRowHolder(ArticleImagesAdapter owner) {
        this.owner = owner;
    }
}
