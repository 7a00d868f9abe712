/*
 * Lists one author's articles. onCreate chooses the author from one of three sources, in this
 * order: a deep link URI, an author slug extra, or the article at the given position in a
 * serialized article list. It builds a posts query URL from that author and starts
 * AuthorArticlesTask with it. The same three sources, checked in a different order, decide which
 * member page is reported to trackScreenView. When the screen was opened from a deep link, back
 * navigation opens MainActivity or FollowCategory, depending on a saved preference, instead of
 * returning to the previous screen.
 */
package com.ixdevo.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevo.R;
import com.ixdevo.model.Article;
import com.ixdevo.network.AppConfig;
import com.ixdevo.utils.IxdeVoApplication;

import java.util.ArrayList;

import org.json.JSONArray;

public class AuthorActivity extends AppCompatActivity {

    StaggeredGridLayoutManager layoutManager;
    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    int columnCount = 2;
    /**
     * Set to true in onDestroy and stays false while the activity is alive.
     */
    boolean destroyed;
    ArrayList<Article> articles;
    int selectedIndex, firstVisibleItem;
    String authorTitle;
    TextView articleCountText;
    ImageView profileImage;
    CollapsingToolbarLayout collapsingToolbar;
    LinearLayout progressLayout, imageContainer;
    RelativeLayout footerView, homeContainer;
    String authorSlug;
    String authorUrl;
    String deepLinkAuthor;
    String pageTitle;
    private String followState;
    private String authorName;
    private String authorSuffix;
    boolean canLoadMore = true;
    Uri deepLinkUri;
    ArrayList<Article> articleList = new ArrayList<>();
    int pageNumber = 2;
    int visibleItemCount, totalItemCount;
    JSONArray jsonArticles;
    int networkState;
    String jsonResponse;
    String categoryName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Intent intent = getIntent();
        if (intent != null) {
            articles = (ArrayList<Article>) intent.getSerializableExtra(AppConfig.authorArticlesKey);
            authorSlug = intent.getStringExtra("Author_Slug");
            authorName = intent.getStringExtra("Author_Name");
            authorSuffix = intent.getStringExtra(AppConfig.authorAnalyticsKey);
            // Index into articles, read by the third URL branch and the third tracking branch; it
            // is 0 when the extra is absent.
            selectedIndex = intent.getIntExtra(AppConfig.positionKey, 0);
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Empty when FollowCategory has never stored its "Done" marker; onBackPressed compares
        // this value with "FollowCat".
        followState=preferences.getString("Done","");
        homeContainer=(RelativeLayout)findViewById(R.id.home_relative);
        progressLayout=(LinearLayout)findViewById(R.id.progressBar);
        Toolbar toolBar = (Toolbar) findViewById(R.id.toolbar);
        imageContainer=(LinearLayout)findViewById(R.id.imageFragment);
        ImageView retryButton = (ImageView) findViewById(R.id.retry);

        collapsingToolbar=(CollapsingToolbarLayout)findViewById(R.id.collapsing_toolbar);

        profileImage=(ImageView)findViewById(R.id.ivUserProfilePhoto);
        articleCountText=(TextView)findViewById(R.id.nofArticles);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        toolBar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        setSupportActionBar(toolBar);
        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        collapsingToolbar.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
        footerView = (RelativeLayout) findViewById(R.id.footer_view);
        footerView.setVisibility(View.GONE);
        // This is null for a normal launch, and then only the intent extras can choose the author.
        deepLinkUri = getIntent().getData();
        if (deepLinkUri != null) {
            // the author slug of a deep link is the path after "/members"
            if (deepLinkUri.getScheme().equals("http") && deepLinkUri.getHost().equals("www.beautyportal.example")) {
                // For a path such as /members/abc/, the first replace leaves /abc/ and the second
                // removes every slash, giving abc; deeper path segments would be joined without
                // separators.
                deepLinkAuthor = deepLinkUri.getPath().replace("/members", "");
                deepLinkAuthor = deepLinkAuthor.replace("/", "");
            }
        }
        Log.d("AuthorActivity","Author Name\t"+deepLinkAuthor);

        // The deep link wins over the extras. Only the slug and article branches set the
        // collapsing title, so a deep-linked screen gets no title here. If no source is present,
        // authorUrl is still null when the task starts.
        if (deepLinkAuthor != null) {
            authorUrl = AppConfig.baseUrl + "posts/?filter[author_name]=" + deepLinkAuthor;
            Log.d("AuthorActivity", "Author_URL" + authorUrl);
        } else if (authorSlug != null) {
            authorUrl = AppConfig.baseUrl + "posts/?filter[author_name]=" + authorSlug;
            collapsingToolbar.setTitle(authorName);
            Log.d("AuthorActivity", "Author_URL" + authorUrl);
        } else if (articles != null) {
            // Unlike the other two branches, this one filters by the article's author id rather
            // than by author name.
            authorUrl = AppConfig.baseUrl + "posts/?" + "filter[author]=" + articles.get(selectedIndex).getAuthorId();
            collapsingToolbar.setTitle(articles.get(selectedIndex).getAuthorName());
            Log.d("AuthorActivity", "Author_URL" + authorUrl);
        }
        // The task starts before setupRecyclerView installs the layout manager.
        new AuthorArticlesTask(this).execute(authorUrl);
        recyclerView.setHasFixedSize(true);
        setupRecyclerView();
        retryButton.setOnClickListener(new AuthorFollowClickListener(this));
        // Tracking checks the slug before the deep link, the reverse of the URL order above. The
        // slug link gets a fixed ref suffix. The article branch appends authorSuffix from the
        // intent, which concatenates as the text "null" when that extra was missing.
        if (authorSlug != null) {
            IxdeVoApplication.getInstance().trackScreenView("http://www.beautyportal.example/members/" + authorSlug + "?ref=apparticle");
            Log.d("AuthorActivity", "Article Author Link\t" + "http://www.beautyportal.example/members/" + authorSlug + "?ref=apparticle");
        } else if (deepLinkAuthor != null) {
            IxdeVoApplication.getInstance().trackScreenView("http://www.beautyportal.example/members/" + deepLinkAuthor);
            Log.d("AuthorActivity", "Deep Link\t" + "http://www.beautyportal.example/members/" + deepLinkAuthor);
        } else if (articles != null) {
            IxdeVoApplication.getInstance().trackScreenView("http://www.beautyportal.example/members/" + articles.get(selectedIndex).getAuthorSlug() + authorSuffix);
            Log.d("AuthorActivity", "Normal Link\t" + "http://www.beautyportal.example/members/" + articles.get(selectedIndex).getAuthorSlug() + authorSuffix);

        }
    }

    private void setupRecyclerView() {
        // A one-column vertical staggered grid, which behaves like a plain vertical list.
        layoutManager = new StaggeredGridLayoutManager(1, LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean returnVal = true;
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            default:
                returnVal = super.onOptionsItemSelected(menuItem);
        }
        return returnVal;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // adapter stays null until one is assigned; once it is, returning to the screen rebinds
        // every row.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    @Override
    public void onBackPressed() {
        // Only deep-link launches are redirected. With the "FollowCat" marker saved, back opens
        // MainActivity; otherwise it opens FollowCategory with the splash extra set to true. Both
        // paths finish this activity so it leaves the back stack. Normal launches keep the default
        // back behaviour.
        if (deepLinkUri != null){
            if(followState.equalsIgnoreCase("FollowCat")) {
                Intent splash = new Intent(this, MainActivity.class);
                startActivity(splash);
                finish();
            }
            else{
                Intent splash = new Intent(this, FollowCategory.class);
                splash.putExtra("splash",true);
                startActivity(splash);
                finish();
            }
        }else{
            super.onBackPressed();
        }
    }
}
