/*
 * Shows the saved bookmarks in a single-column list. onCreateView tints the toolbar and status
 * bar, reads the rows flagged as bookmarked through DatabaseHelper.getBookmarks, and hands that
 * list to a FeedAdapter. onResume only asks the adapter to redraw. The empty-state text and image
 * are hidden only when at least one bookmark exists, so with no bookmarks their visibility is
 * whatever the layout declares.
 */
package com.ixdevo.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevo.R;
import com.ixdevo.model.Article;
import com.ixdevo.provider.database.DatabaseHelper;
import com.ixdevo.utils.IxdeVoApplication;

import java.util.ArrayList;

public class BookmarkFragment extends android.support.v4.app.Fragment {

    RecyclerView recyclerView;
    RecyclerView.Adapter bookmarkAdapter;
    DatabaseHelper dbHelper;
    ImageView emptyImage;
    TextView emptyText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.fragment_bookmark, container, false);

        Toolbar toolbar = (Toolbar) layout.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.colorPrimary));



        // Tints the status bar with the darker primary colour to pair with the primary colour set
        // on the toolbar just above.
        com.readystatesoftware.systembartint.SystemBarTintManager mTintManager = new com.readystatesoftware.systembartint.SystemBarTintManager(getActivity());
        mTintManager.setStatusBarTintEnabled(true);
        mTintManager.setStatusBarTintColor(ContextCompat.getColor(getActivity(),R.color.colorPrimaryDark));

        dbHelper = new DatabaseHelper(getActivity());
        dbHelper.getWritableDatabase();
        // The list is read once each time the view is created. onResume redraws this same list
        // object without querying the database again.
        ArrayList<Article> articles = dbHelper.getBookmarks();

        recyclerView = (RecyclerView) layout.findViewById(R.id.recycler_view);
        emptyText = (TextView)layout.findViewById(R.id.bookmarkText);
        emptyImage = (ImageView)layout.findViewById(R.id.bookmarkedImage);


        recyclerView.setHasFixedSize(true);

        // With zero bookmarks this block is skipped and the three views keep the visibility set in
        // the layout.
        if(articles.size()>0)
        {
            recyclerView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            emptyImage.setVisibility(View.GONE);
        }

        setupLayoutManager();
        bookmarkAdapter = new FeedAdapter(this, getActivity(), articles);
        recyclerView.setAdapter(bookmarkAdapter);

        IxdeVoApplication application = IxdeVoApplication.getInstance();
        application.trackScreenView("Bookmark Screen");


        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        bookmarkAdapter.notifyDataSetChanged();
    }

    private void setupLayoutManager() {
        // A staggered grid with a span count of 1 in vertical orientation lays the bookmarks out
        // as a single column.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

}
