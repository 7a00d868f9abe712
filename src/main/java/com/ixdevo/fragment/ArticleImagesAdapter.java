/*
 * Supplies the related-article strip. getView inflates a row from the given layout once, keeps its
 * title and image views in an ImageRowHolder stored as the row's tag, and rebinds them on recycled
 * rows. Each bind sets the HTML-decoded title and a Glide-loaded image. It also attaches a
 * SimilarArticleClickListener that holds this adapter and the row's position, and getCount and
 * getArticle both read the list passed in.
 */
package com.ixdevo.fragment;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixdevo.R;
import com.ixdevo.model.Article;

import java.util.ArrayList;

/**
 *  The adapter for showing the similar post images.
 */
public class ArticleImagesAdapter extends ArrayAdapter {
    Context context;
    int layoutResId;
    public View currentView;
    ArrayList<Article> articles;
    ImageRowHolder holder;
    int lastPosition = 0, lastOffset = 0;
    final ArticleFragment fragment;

    public ArticleImagesAdapter(ArticleFragment fragment, Context context, int layoutResourceId,
                                ArrayList data) {
        // The built-in layout given to the superclass is never used for rows, because getView
        // inflates layoutResId itself.
        super(context, android.R.layout.simple_list_item_1,data);
        this.fragment = fragment;
        this.context = context;
        articles = data;
        layoutResId = layoutResourceId;
    }

    //This method determines total number of article images to be shown.
    @Override
    public int getCount() {
        return articles.size();
    }

    @Override
    public Object getItem(int position) {
        return getArticle(position);
    }

    public Article getArticle(int position){
        return articles.get(position);
    }

    /**
     * @param position the position of the article in the similar articles adapter
     * @param convertView the View that holds the similar article
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LinearLayout row;

        if (convertView == null) {
            row = (LinearLayout) View.inflate(context, layoutResId, null);
            // holder is a single shared field, overwritten by every getView call.
            holder = new ImageRowHolder(this);
            holder.title = (TextView) row.findViewById(R.id.txtNewsSource);
            holder.image = (ImageView) row.findViewById(R.id.similarImage);
            row.setTag(holder);

        } else {
            row = (LinearLayout) convertView;
            // currentView is updated only when a recycled row is reused.
            this.currentView = row;
            holder = (ImageRowHolder) row.getTag();
        }
        // fromHtml turns entities and tags in the title into displayable text.
        holder.title.setText(Html.fromHtml(articles.get(position).getTitle()));
        // The placeholder drawable is shown until the image has loaded.
        if (context != null)
            Glide.with(context).load(articles.get(position).getImage())
                    .placeholder(R.drawable.imgo)
                    .into(holder.image);

        // A new listener on every bind keeps the click position matched to the data the recycled
        // row now shows.
        holder.image.setOnClickListener(new SimilarArticleClickListener(this, position));
        return row;
    }
}
