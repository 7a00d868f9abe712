/*
 * Shows one or more articles in a ViewPager and is the landing screen for article deep links and
 * search results. onCreate picks one of three sources: an http link on the site's host, a search
 * result carrying a slug, or a serialized article list with the page to open. A link or search
 * slug that names a top-level category is handed to MainActivity instead. After a deep link, back
 * leads to MainActivity or FollowCategory according to the saved "Done" preference, the same
 * routing the splash screen uses.
 */
package com.ixdevo.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.ixdevo.R;
import com.ixdevo.model.Article;
import com.ixdevo.network.AppConfig;
import com.ixdevo.utils.IxdeVoApplication;

import java.util.ArrayList;

public class SingleArticleActivity extends AppCompatActivity {
    ArrayList<Article> articles;
    private ArticlePagerAdapter pagerAdapter;
    private int position;
    private String onBoardState;
    private Uri dataUri;
    private String followTarget;
    private String analyticsTag;
    private String slug;
    private boolean fromSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.singlearticle_pager);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Page index to open; it stays 0 for a deep link.
        int position2 = 0;
        Intent dataIntent = getIntent();
        if (dataIntent != null) {
            this.articles = (ArrayList<Article>) dataIntent.getSerializableExtra(AppConfig.articlesTab);
            this.analyticsTag = dataIntent.getStringExtra(AppConfig.analyticsKey);
            Log.d("SingleArticleActivity", "G-Analytics" + this.analyticsTag);
            this.fromSearch = dataIntent.getBooleanExtra("Search_Check", false);
        }
        this.dataUri = getIntent().getData();
        // Without a data URI the extras must be present, since getExtras() is read unguarded. The
        // int under hdKey becomes the pager adapter's sourceType.
        if (this.dataUri == null) {
            position2 = getIntent().getExtras().getInt(AppConfig.positionKey);
            this.position = getIntent().getExtras().getInt(AppConfig.hdKey);
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        this.followTarget = preferences.getString("Done", "");
        this.onBoardState = preferences.getString("OnBoard", "");
        // Category paths that open the main screen instead of a single article
        ArrayList<String> categoryPaths = new ArrayList<>();
        categoryPaths.add("womens-fitness");
        categoryPaths.add("hair");
        categoryPaths.add("hairstyles");
        categoryPaths.add("health-and-wellness");
        categoryPaths.add("make-up");
        categoryPaths.add("news");
        categoryPaths.add("skin");
        ViewPager pager = (ViewPager) findViewById(R.id.explore_viewpager);
        if (this.dataUri != null) {
            // A link with another scheme or host leaves pagerAdapter null, so the pager is given
            // no adapter.
            if (this.dataUri.getScheme().equals("http") && this.dataUri.getHost().equals("www.magazine.example")) {
                AppConfig.hasSeenIntro = false;
                String pathToCheck = this.dataUri.getPath();
                // Drops "/articles" so "/articles/skin" and "/skin" both reduce to "/skin". The
                // split then puts the first segment at index 1, because the path starts with "/";
                // "/articles/" leaves no segment at all.
                String pathToCheck1 = pathToCheck.replace("/articles", "");
                String[] checkSlug = pathToCheck1.split("/");
                String matchedPath = pathToCheck1.replace("/", "");
                Log.d("Dummy_Check_Value", matchedPath);
                // "/skin/some-post" splits to ["", "skin", "some-post"] and matches on index 1.
                // "/articles/skin" reduces to "/skin" and matches as well. Either opens
                // MainActivity with the full link.
                if (categoryPaths.contains(matchedPath) || (checkSlug.length > 1 && categoryPaths.contains(checkSlug[1]))) {
                    Log.d("Article_checked", "Entered");
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("article_link", this.dataUri.toString());
                    startActivity(intent);
                    // finish() does not end onCreate, so the pager setup and the tracking below
                    // still run.
                    finish();
                } else {
                    // Example: "/articles/some-post/" loses "/articles" and then every slash,
                    // leaving "some-post". For "/trending/some-post", only the first "/trending"
                    // is dropped before the slashes go.
                    if (this.dataUri.getPath().contains("/articles")) {
                        Log.d("SingleArticleActivity", "Articles Deep Link");
                        this.slug = this.dataUri.getPath().replace("/articles", "");
                    } else if (this.dataUri.getPath().contains("/trending")) {
                        Log.d("SingleArticleActivity", "Trending Articles Deep Link");
                        this.slug = this.dataUri.getPath().replaceFirst("/trending", "");
                    }
                    this.slug = this.slug.replace("/", "");
                    Log.d("SINGLE", this.slug);
                    this.pagerAdapter = new ArticlePagerAdapter(getSupportFragmentManager(), this.slug);
                }
                // A deep link is tracked by its full link, without analyticsTag, whether or not it
                // was redirected.
                IxdeVoApplication.getInstance().trackScreenView(this.dataUri.toString());
                Log.d("DEEP_LINK_TEST", this.dataUri.toString());
            }
        } else if (this.fromSearch) {
            AppConfig.hasSeenIntro = true;
            String searchSlug = getIntent().getStringExtra(AppConfig.searchTitleKey);
            Log.d("SingleArticleActivity", "Search_Title" + searchSlug);
            String urlIn = getIntent().getStringExtra("LINK");
            // searchSlug must be non-null and split into at least two parts, because index 1 is
            // read. "/some post" gives ["", "some post"] and, as it names no category, becomes the
            // slug "some%20post".
            String[] checkSlug2 = searchSlug.split("/");
            String matchedPath2 = searchSlug.replace("/", "");
            Log.d("Dummy_Check_Value", matchedPath2);
            Log.d("slug[0]", checkSlug2[0]);
            Log.d("slug[1]", checkSlug2[1]);
            if (categoryPaths.contains(matchedPath2) || categoryPaths.contains(checkSlug2[1])) {
                Log.d("Article_checked", "Entered");
                Intent intent2 = new Intent(this, MainActivity.class);
                intent2.putExtra("article_link", urlIn);
                startActivity(intent2);
                finish();
            } else {
                String searchSlug2 = matchedPath2.replaceAll(" ", "%20");
                this.pagerAdapter = new ArticlePagerAdapter(getSupportFragmentManager(), searchSlug2);
            }
            // A search is tracked as LINK plus analyticsTag, even when it was redirected.
            IxdeVoApplication.getInstance().trackScreenView(urlIn + this.analyticsTag);
            Log.d("LINK_TEST", urlIn + this.analyticsTag);
        } else {
            AppConfig.hasSeenIntro = false;
            // List mode: one page per passed article, opened at position2.
            this.pagerAdapter = new ArticlePagerAdapter(getSupportFragmentManager(), this.articles, this.position);
        }
        pager.setAdapter(this.pagerAdapter);
        pager.setCurrentItem(position2);
        pager.addOnPageChangeListener(new ArticlePageListener(this));
        // Only list mode tracks an article view here, using the opening article's URL plus
        // analyticsTag, its author and its category. articles must hold index position2.
        if (!this.fromSearch && this.dataUri == null) {
            IxdeVoApplication.getInstance().trackArticleView(this.articles.get(position2).getUrl() + this.analyticsTag, this.articles.get(position2).getAuthorName(), this.articles.get(position2).getCategoryName());
            Log.d("SingleArticleActivity", "Article Url\t" + this.articles.get(position2).getUrl() + this.analyticsTag + "\t" + this.articles.get(position2).getAuthorName() + "\t" + this.articles.get(position2).getCategoryName());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Any OnBoard value other than "board_first" turns featureEnabled on.
        if (!this.onBoardState.equals("board_first")) {
            AppConfig.featureEnabled = true;
        }
        // After a deep link, back routes by the "Done" value read in onCreate: "FollowCat", in any
        // case, opens MainActivity, and anything else opens FollowCategory with the splash extra.
        if (this.dataUri != null) {
            if (this.followTarget.equalsIgnoreCase("FollowCat")) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
                return;
            }
            Intent deepIntent = new Intent(this, FollowCategory.class);
            deepIntent.putExtra("splash", true);
            startActivity(deepIntent);
            finish();
            return;
        }
        super.onBackPressed();
    }
}
