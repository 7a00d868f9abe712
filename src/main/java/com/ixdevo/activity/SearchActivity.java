/*
 * Builds the search screen. It finds the input, result list and state views, sets a one-column
 * vertical layout manager, and attaches scroll, button, editor-action and retry listeners, each
 * given this activity. No search runs here. The fields below keep the query, URLs, results and
 * paging state on the activity itself rather than in locals, where the listeners that receive it
 * can reach them.
 */
package com.ixdevo.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.ixdevo.R;
import com.ixdevo.model.Article;
import com.ixdevo.network.AppConfig;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Searches the site for the typed words and lists the results; the next page is loaded when the
 * list is scrolled to its end.
 */
public class SearchActivity extends AppCompatActivity {

    EditText searchInput;
    View rootLayout, emptyView, noResultView, offlineView;
    ProgressBar progressBar, nextPageProgress;
    RecyclerView recyclerView;
    StaggeredGridLayoutManager layoutManager;
    RecyclerView.Adapter adapter;
    /**
     * Starts empty and is never reassigned here, so anything built over this list keeps seeing
     * later additions.
     */
    ArrayList<Article> results = new ArrayList<>();
    String baseUrl = AppConfig.searchUrl;
    String query, searchUrl, jsonResponse, urlPath;
    JSONObject jsonObject;
    int networkStatus;
    int visibleItemCount, totalItemCount, firstVisibleItem;
    int nextStartIndex;
    boolean hasNextPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        rootLayout = findViewById(R.id.search_root);
        searchInput = (EditText) findViewById(R.id.search_text);
        View searchButton = findViewById(R.id.search_button);
        emptyView = findViewById(R.id.empty_view);
        noResultView = findViewById(R.id.no_result_view);
        offlineView = findViewById(R.id.offline_view);
        View retryButton = findViewById(R.id.retry);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        nextPageProgress = (ProgressBar) findViewById(R.id.next_page_progress);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        // One span makes the staggered grid behave as a single vertical list.
        layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new SearchScrollListener(this));

        searchButton.setOnClickListener(new SearchButtonClickListener(this));
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        retryButton.setOnClickListener(new SearchRetryClickListener(this));
    }
}
