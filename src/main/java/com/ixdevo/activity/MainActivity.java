/*
 * Hosts the main screen. It wires the toolbar and navigation drawer, turns each drawer tap into
 * either a fragment swap in container_body or an outside intent, and shows HomeFragment on a fresh
 * start. A deep link passed as "article_link" is parsed into categoryPosition and deepSlug.
 * LoadCategoriesTask is started when the database holds no main categories. A ShowcaseView hint
 * over the menu appears until a stored preference value marks it as seen.
 */
package com.ixdevo.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.ixdevo.R;
import com.ixdevo.fragment.BookmarkFragment;
import com.ixdevo.fragment.CategoryFragment;
import com.ixdevo.fragment.FragmentDrawer;
import com.ixdevo.fragment.HomeFragment;
import com.ixdevo.fragment.ItemTapCallback;
import com.ixdevo.fragment.RatingDialog;
import com.ixdevo.network.AppConfig;
import com.ixdevo.provider.database.DatabaseHelper;

import java.util.Arrays;

/**
 * Main screen: toolbar, the navigation drawer and the fragment picked in it (HomeFragment first).
 * While the category table is empty it fetches the categories (LoadCategoriesTask), and it opens
 * a category deep link handed over as "article_link".
 */
public class MainActivity extends AppCompatActivity implements ItemTapCallback {

    /**
     * Titles and slugs of the main categories, index for index (drawer rows and deep links).
     */
    static String[] categoryTitles;
    /**
     * These slugs are index-aligned with the categoryTitles built in onCreate, and both hold seven
     * entries. onItemTap maps a title to its slug by position, so reordering one array without the
     * other sends a category to the wrong feed.
     */
    String[] categorySlugs = {"womens-fitness", "hair", "hairstyles", "health-and-wellness", "make-up", "news", "skin"};

    Toolbar toolbar;
    DrawerLayout drawerLayout;
    FragmentDrawer drawerFragment;
    Fragment fragment;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    /**
     * Replaced by a new Bundle on every drawer tap, so a category's Slug never carries into the
     * next fragment's arguments.
     */
    Bundle bundle = new Bundle();
    String title;
    DatabaseHelper dbHelper;
    String categoriesJson;
    String deepLinkData;
    String deepSlug;
    /**
     * Index in categorySlugs of the deep link's first path segment. It is -1 when that segment is
     * not a known slug, and stays 0 when no deep link arrived.
     */
    int categoryPosition;
    ShowcaseView onBoardView;
    SharedPreferences.Editor preferencesEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Rebuilt from string resources on every creation, in the same order as categorySlugs.
        categoryTitles = new String[]{getString(R.string.title_fitness), getString(R.string.title_haircare),
                getString(R.string.title_hstyles), getString(R.string.title_health), getString(R.string.title_makeup),
                getString(R.string.title_news), getString(R.string.title_skin)};

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerFragment = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setupDrawer(R.id.fragment_navigation_drawer, drawerLayout, toolbar);
        drawerFragment.setListener(this);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferencesEditor = preferences.edit();

        // A category deep link: /articles/<category>[/<subcategory>]
        deepLinkData = getIntent().getStringExtra("article_link");
        if (deepLinkData != null) {
            // For example, the path /articles/hair/braids becomes /hair/braids and splits to ["",
            // "hair", "braids"]. So segments[1] is "hair" (position 1) and deepSlug is "braids";
            // for /articles/hair the last segment is "hair" itself.
            String[] segments = Uri.parse(deepLinkData).getPath().replace("/articles", "").split("/");
            categoryPosition = Arrays.asList(categorySlugs).indexOf(segments[1]);
            deepSlug = segments[segments.length - 1];
        }

        dbHelper = new DatabaseHelper(this);
        // An empty main-category table means the categories have not been stored yet, so they must
        // be downloaded before category rows can open.
        boolean categoriesStored = !dbHelper.getMainCategories().isEmpty();
        if (!categoriesStored) {
            // The task recreates this activity once the categories are stored.
            new LoadCategoriesTask(this).execute(AppConfig.baseUrl + "taxonomies/category/terms");
        }
        // This runs only on a fresh start. After a configuration change the fragment manager
        // restores the shown fragment, and another tap here would replace it.
        if (savedInstanceState == null) {
            // With a deep link but no stored categories yet, this falls to the else branch and
            // shows Home.
            if (deepLinkData != null && categoriesStored) {
                // Opens the deep-linked category without a fetch.
                new LoadCategoriesTask(this).showResult(null);
            } else {
                onItemTap(null, 0);
            }
        }

        // The default "" never equals "board_first", so the hint shows on every creation until
        // that value is stored under OnBoard_Cat.
        if (!preferences.getString("OnBoard_Cat", "").equals("board_first")) {
            onBoardView = new ShowcaseView.Builder(this).withMaterialShowcase()
                    .setTarget(new ViewTarget(R.id.onboard_target, this))
                    .setContentTitle("Categories\n\n")
                    .setContentText("Open the menu to read the categories and sections of the magazine.")
                    .setStyle(R.style.CustomShowcaseTheme2)
                    .hideOnTouchOutside()
                    .setShowcaseEventListener(new OnBoardingListener(this))
                    .build();
        }
    }

    /**
     * A drawer row: 0 Home, 1 Bookmarks, then the main categories, then Rate Us, Share Us, About Us
     * and Contact Us.
     */
    @Override
    public void onItemTap(View view, int position) {
        // Each row is routed by comparing its title with the AppConfig tab names, so those names
        // must stay identical to the drawer's strings.
        String item = FragmentDrawer.drawerItems[position];
        fragment = null;
        bundle = new Bundle();
        if (item.equals(AppConfig.homeTab)) {
            fragment = new HomeFragment();
        } else if (item.equals(AppConfig.bookmarksTab)) {
            fragment = new BookmarkFragment();
        } else if (item.equals(AppConfig.rateUsTab)) {
            new RatingDialog().show(getFragmentManager(), "Rating");
        } else if (item.equals(AppConfig.shareUsTab)) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(share, AppConfig.shareUsTab));
        } else if (item.equals(AppConfig.contactUsTab)) {
            Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@brightleaf.example"));
            mail.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " - " + AppConfig.contactUsTab);
            startActivity(Intent.createChooser(mail, AppConfig.contactUsTab));
        } else if (item.equals(AppConfig.aboutUsTab)) {
            startActivity(new Intent(this, AboutActivity.class));
        } else {
            // Any title that matches no fixed tab is taken as a main category. Its slug is found
            // by the title's index in categoryTitles, so a title missing from that array gives -1
            // and the array lookup throws.
            fragment = new CategoryFragment();
            bundle.putString(AppConfig.fragmentDataKey, item);
            bundle.putString("Slug", categorySlugs[Arrays.asList(categoryTitles).indexOf(item)]);
        }
        // Only Home, Bookmarks and category rows set fragment. The rating dialog, share, mail and
        // About rows leave the current screen and toolbar title as they are.
        if (fragment != null) {
            fragment.setArguments(bundle);
            title = item;
            setSupportActionBar(toolbar);
            fragmentManager = getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container_body, fragment);
            fragmentTransaction.commit();
            getSupportActionBar().setTitle(title);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the search action is handled here; other items go to the default handling.
        if (item.getItemId() == R.id.action_search) {
            startActivity(new Intent(this, SearchActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
