/*
 * Adapts a list of Article results to search_result_item rows. Each bind fills the title and
 * snippet through Html.fromHtml, loads the image with Glide, and sets a per-row listener that
 * opens the article. The list is held by reference, not copied, so items the caller adds appear
 * once the adapter is notified.
 */
package com.ixdevo.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixdevo.R;
import com.ixdevo.activity.SingleArticleActivity;
import com.ixdevo.model.Article;
import com.ixdevo.network.AppConfig;

import java.util.ArrayList;

/**
 * Lists search results (title, snippet, image). A result opens SingleArticleActivity with its
 * path and link.
 */
public class ArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    final Context context;
    final ArrayList<Article> articles;

    public ArticleAdapter(Context context, ArrayList<Article> articles) {
        this.context = context;
        this.articles = articles;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.search_result_item, parent, false);
        return new ResultHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ResultHolder resultHolder = (ResultHolder) holder;
        Article article = articles.get(position);
        resultHolder.titleText.setText(Html.fromHtml(article.getTitle()));
        resultHolder.snippetText.setText(Html.fromHtml(article.getSnippet()));
        // The imgo drawable is shown while the image loads.
        Glide.with(context).load(article.getImage()).placeholder(R.drawable.imgo).into(resultHolder.resultImage);
        // A fresh listener is set on each bind because holders are recycled. It keeps the bound
        // position and reads the article from the list again at click time.
        resultHolder.itemView.setOnClickListener(new ResultClickListener(position));
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    static class ResultHolder extends RecyclerView.ViewHolder {
        final ImageView resultImage;
        final TextView titleText;
        final TextView snippetText;

        ResultHolder(View view) {
            super(view);
            resultImage = (ImageView) view.findViewById(R.id.result_image);
            titleText = (TextView) view.findViewById(R.id.result_title);
            snippetText = (TextView) view.findViewById(R.id.result_snippet);
        }
    }

    class ResultClickListener implements View.OnClickListener {
        final int position;

        ResultClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, SingleArticleActivity.class);
            // Marks the launch as coming from search. The article is passed as its path and URL
            // rather than as a list and position.
            intent.putExtra("Search_Check", true);
            intent.putExtra(AppConfig.searchTitleKey, articles.get(position).getPath());
            intent.putExtra("LINK", articles.get(position).getUrl());
            context.startActivity(intent);
        }
    }
}
