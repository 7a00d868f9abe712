/*
 * Shows one main category as swipeable tabs: a LATEST tab for the category itself, then one tab
 * per subcategory read from the local database. onCreateView builds the parallel title and slug
 * arrays, starts one PostsFetchTask per tab, and gives the shared articlesPerTab array to
 * FeedPagerAdapter; each task later fills its own slot of that array. Package-visible fields act
 * as shared state that PageChangeListener, the two scroll listeners and the fetch tasks read and
 * write, notably selectedIndex, pageNumbers, loadingMore, pendingLoad, paused and detached. App
 * indexing is started for the selected tab and ended in onStop, with tabs titled Trending skipped.
 * If the fragment pauses before every tab has loaded, onResume starts all the fetches again.
 */
package com.ixdevo.fragment;

import android.net.Uri;
import android.view.ViewGroup;

import com.ixdevo.R;
import com.ixdevo.network.AppConfig;
import com.ixdevo.utils.IxdeVoApplication;

/**
 * Fragment that holds the View Pager and tabs for category and sub category listing.
 */
public class CategoryFragment
        extends android.support.v4.app.Fragment {
    //Log tag for this class
    static String TAG = "CategoryFragment";
    static android.view.ViewGroup container;
    /**
     * Posts the server is expected to return per full page; checkAndExecuteLoadMore multiplies it
     * by the pages requested to judge whether the last page came back full.
     */
    private final int pageSize = 20;
    /**
     * Page title for App indexing
     */
    private String actionName;
    /**
     * GoogleApiClient for App indexing
     */
    private com.google.android.gms.common.api.GoogleApiClient apiClient;
    /**
     * Footer shown while a next page is loading; hidden at creation and made visible by the scroll
     * listeners' loadMore.
     */
    android.widget.RelativeLayout footerView;
    /**
     * Retry panel; PostsFetchTask shows it when a fetch returns null (no connection or failed
     * fetch) and hides it after a successful one.
     */
    android.widget.LinearLayout imageLayout;
    //Variables for Deep Linking
    String deepLinkSlug, categoryName, categorySlug, selectedTitle, responseBody, lastCategoryName;
    /**
     * accentColor stays 0 when the category name matches none of the known titles. networkState is
     * written by PostsFetchTask. For each tab, pageNumbers counts the pages requested so far.
     * loadedTabs counts successful tab fetches since onPause last reset it.
     */
    int accentColor = 0, networkState, selectedIndex, pageNumbers[], loadedTabs;
    //ArrayList to store categories from db
    java.util.ArrayList<com.ixdevo.model.Category> categories = new java.util.ArrayList<>();
    //boolean values for tracking app's current status
    boolean loadingMore, detached, paused, pendingLoad, appIndexStarted;
    /**
     * After a next page arrives, the selected tab asks for the one after it on its own while its
     * list still ends on screen (checkAndExecuteLoadMore).
     */
    boolean autoLoadMore = true;
    /**
     * Passed to FeedPagerAdapter; PageChangeListener shows it while the selected tab's list has
     * not arrived and hides it once it has.
     */
    android.widget.LinearLayout progressLayout;
    /**
     * Last JSON array parsed by a PostsFetchTask; each task overwrites it.
     */
    org.json.JSONArray posts;
    /**
     * Deep-link and web URIs handed to app indexing; rewritten whenever the selected tab changes.
     */
    android.net.Uri appUri, webUri;
    FeedPagerAdapter pagerAdapter;
    android.widget.RelativeLayout homeLayout;
    /**
     * Parallel to tabSlugs and articlesPerTab: index 0 is LATEST, which uses the category's own
     * slug, and index i is subcategory i-1.
     */
    String[] tabTitles;
    String[] tabSlugs;
    //Array of posts per tab
    java.util.ArrayList<com.ixdevo.model.Article>[] articlesPerTab;
    com.github.florent37.materialviewpager.MaterialViewPager materialViewPager;

    // Setting up the Fragment
    public CategoryFragment() {}

    @Override
    public void onCreate(final android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per fragment instance. It is connected in onStart and disconnected in onStop,
        // and startAppIndexing and onStop send their actions through it.
        apiClient = new com.google.android.gms.common.api.GoogleApiClient
                .Builder(getActivity()).addApi(com.google.android.gms.appindexing.AppIndex.API).build();
    }

    @Override
    public void onStart() {
        super.onStart();
        apiClient.connect();
    }

    @Override
    public void onStop() {
        // Relies on tabTitles having been built in onCreateView. Trending tabs never have indexing
        // started, so there is nothing to end for them; the action is rebuilt from the current
        // title and URIs.
        if (!tabTitles[selectedIndex].equalsIgnoreCase("Trending")) {
            // App Indexing stop method
            actionName = selectedTitle;
            final com.google.android.gms.appindexing.Action action =
                    com.google.android.gms.appindexing.Action
                            .newAction(com.google.android.gms.appindexing.Action.TYPE_VIEW, actionName, webUri, appUri);
            com.google.android.gms.appindexing.AppIndex.AppIndexApi.end(apiClient, action);
        }
        // Disconnects only after the end call, so that call can still be sent through the client.
        apiClient.disconnect();
        super.onStop();
    }

    @Override
    public void onDetach() {
        // Read by PageChangeListener and PostsFetchTask so that callbacks arriving after detach
        // leave the views alone.
        detached = true;
        super.onDetach();
    }

    // App Indexing start method
    public void startAppIndexing() {
        // Lets PostsFetchTask start the default indexing only once per fragment instance.
        appIndexStarted = true;
        actionName = selectedTitle;
        final com.google.android.gms.appindexing.Action action =
                com.google.android.gms.appindexing.Action
                        .newAction(com.google.android.gms.appindexing.Action.TYPE_VIEW, actionName, webUri, appUri);
        com.google.android.gms.appindexing.AppIndex.AppIndexApi.start(apiClient, action);
    }

    @Override
    public android.view.View onCreateView(final android.view.LayoutInflater inflater,
                                          final android.view.ViewGroup container,
                                          final android.os.Bundle savedInstanceState) {
        //Inflating the fragment
        final android.view.View view = inflater.inflate(R.layout.fragment_category, container, false);

        //Finding the Material View Pager
        materialViewPager = (com.github.florent37.materialviewpager.MaterialViewPager) view.findViewById(R.id.materialViewPager);
        // Colours the status bar; the colour is chosen below from the category name.
        final com.readystatesoftware.systembartint.SystemBarTintManager tintManager = new com.readystatesoftware.systembartint.SystemBarTintManager(getActivity());
        tintManager.setStatusBarTintEnabled(true);
        final android.support.v7.widget.Toolbar toolbar = materialViewPager.getToolbar();
        if (toolbar != null) {
            //Creating a ToolBar and implementing it as the ActionBar of the Fragment
            ((android.support.v7.app.AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            final android.support.v7.app.ActionBar actionBar = ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar();
            assert actionBar != null;
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setTitle("");
        }

        footerView = (android.widget.RelativeLayout) view.findViewById(R.id.footer_view);
        // Stays hidden until a scroll listener's loadMore asks for another page.
        footerView.setVisibility(ViewGroup.GONE);

        homeLayout = (android.widget.RelativeLayout) view.findViewById(R.id.home_relative);

        imageLayout = (android.widget.LinearLayout) view.findViewById(R.id.imageFragment);
        final android.widget.ImageView retry = (android.widget.ImageView) view.findViewById(R.id.retry);

        progressLayout = (android.widget.LinearLayout) view.findViewById(R.id.progressBar);

        //Reading the bundle arguments
        final android.os.Bundle bundle = this.getArguments();
        // Arguments must be present, and the category name must be non-null, because
        // equalsIgnoreCase is called on it just below.
        final int accentKey = bundle.getInt(AppConfig.miniKey);
        final int hdKey = bundle.getInt(AppConfig.hdKey);
        categoryName = bundle.getString(AppConfig.fragmentDataKey);
        // Chooses the referral suffix, deepCat or appnav, for the analytics screen view recorded
        // below.
        final boolean deepCat = bundle.getBoolean("GA_DEEP", false);
        categorySlug = bundle.getString("Slug");
        selectedTitle = categoryName;
        android.util.Log.d(TAG, "Category Name\t" + categoryName);

        // Accessing the DeepLink Slug
        deepLinkSlug = bundle.getString("Deep_Slug", null);
        android.util.Log.d(TAG, "Deep Link Name\t" + deepLinkSlug);

        //To compare category names and set accent color based on them
        if (categoryName.equalsIgnoreCase(getResources().getString(R.string.title_skin))) {
            accentColor = android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.skin_care);
            tintManager.setStatusBarTintColor(android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.skin_care));
        } else if (categoryName.equalsIgnoreCase(getResources().getString(R.string.title_haircare))) {
            accentColor = android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.hair_care);
            tintManager.setStatusBarTintColor(android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.hair_care));
        } else if (categoryName.equalsIgnoreCase(getResources().getString(R.string.title_hstyles))) {
            accentColor = android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.hair_styles);
            tintManager.setStatusBarTintColor(android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.hair_styles));
        } else if (categoryName.equalsIgnoreCase(getResources().getString(R.string.title_makeup))) {
            accentColor = android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.make_up);
            tintManager.setStatusBarTintColor(android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.make_up));
        } else if (categoryName.equalsIgnoreCase(getResources().getString(R.string.title_health))) {
            accentColor = android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.health_wellness);
            tintManager.setStatusBarTintColor(android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.health_wellness));
        } else if (categoryName.equalsIgnoreCase(getResources().getString(R.string.title_fitness))) {
            accentColor = android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.fitness);
            tintManager.setStatusBarTintColor(android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.fitness));
        } else if (categoryName.equalsIgnoreCase(getResources().getString(R.string.title_news))) {
            accentColor = android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.news);
            tintManager.setStatusBarTintColor(android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.news));
        }
        materialViewPager.setColor(accentColor, 20);

        // function to fetch and assign categories per main category
        final com.ixdevo.provider.database.DatabaseHelper dbHelper = new com.ixdevo.provider.database.DatabaseHelper(getActivity());
        // Opens the database, creating or upgrading it if needed, before the query; the returned
        // handle is not kept.
        dbHelper.getReadableDatabase();

        categories = dbHelper.getSubcategories(categoryName);
        // Every per-tab array gets one extra slot for LATEST; for example, 3 subcategories give 4
        // tabs, at indices 0 to 3.
        tabTitles = new String[categories.size() + 1];
        tabSlugs = new String[categories.size() + 1];
        articlesPerTab = new java.util.ArrayList[categories.size() + 1];
        pageNumbers = new int[categories.size() + 1];
        // On a first creation selectedIndex still holds its default 0, so this counts page 1 of
        // LATEST as requested; other tabs get their first count in onPageSelected.
        pageNumbers[selectedIndex]++;

        //Assigning title to Latest tab
        //Getting all the sub category names and slugs from database
        for (int i = 0; i < categories.size() + 1; i++) {
            if (i == 0) {
                tabTitles[i] = "LATEST";
                tabSlugs[i] = categorySlug;
            } else {
                tabTitles[i] = categories.get(i - 1).getSubCategory();
                tabSlugs[i] = categories.get(i - 1).getSlug();
            }
            //Making network calls for requesting posts per category and its sub category.
            final PostsFetchTask postsFetchTask = new PostsFetchTask(this);
            // Each task receives the URL, with spaces in the slug written as %20, and its tab
            // index as a string. Results arrive later, so each articlesPerTab slot stays null
            // until its task parses a response.
            postsFetchTask
                    .execute(new String[]{AppConfig.baseUrl + "posts/?filter[category_name]=" + tabSlugs[i].replaceAll(" ", "%20"), "" + i});
        }

        // Retry runs the same per-tab fetch loop again.
        retry.setOnClickListener(new CategoryRetryClickListener(this));

        //Creating an object of the FeedPagerAdapter class
        //Setting up a pager title stripe with title for each view
        // Managing DeepLink Structure with passing SlugName in order to set current tab item for deep linked subcategory.
        pagerAdapter = new FeedPagerAdapter(getFragmentManager(), tabTitles, accentKey, articlesPerTab, hdKey, progressLayout);
        materialViewPager.getViewPager().setAdapter(pagerAdapter);
        materialViewPager.getPagerTitleStrip().setViewPager(materialViewPager.getViewPager());
        materialViewPager.getViewPager().setCurrentItem(java.util.Arrays.asList(tabTitles).indexOf(""));
        // A deep link selects the tab whose slug matches and points the index URIs at that
        // subcategory. A slug with no tab opens the category as the drawer does.
        if (!java.util.Arrays.asList(tabSlugs).contains(deepLinkSlug)) {
            deepLinkSlug = null;
        }
        if (deepLinkSlug != null) {
            // Cannot be -1 here, because a slug missing from tabSlugs was turned into null just
            // above.
            final int revArt = java.util.Arrays.asList(tabSlugs).indexOf(deepLinkSlug);
            materialViewPager.getViewPager().setCurrentItem(revArt);
            selectedIndex = revArt;
            // If that tab already holds posts, indexing starts now; if it loaded empty, nothing
            // starts. If it has not loaded, pendingLoad tells PostsFetchTask to start indexing
            // once that tab's result arrives.
            if (articlesPerTab[revArt] != null) {
                if (articlesPerTab[revArt].size() > 0) {
                    pendingLoad = false;
                    selectedTitle = tabTitles[revArt];
                    appUri = Uri.parse("android-app://com.ixdevo/http/www.beautyblog.example/articles/" + categorySlug + "/" + tabSlugs[revArt]);
                    webUri = Uri.parse("http://www.beautyblog.example/articles/" + categorySlug + "/" + tabSlugs[revArt] + "/");
                    android.util.Log.d(TAG, "data presents" + appUri + "\t" + webUri);
                    if (!tabTitles[revArt].equalsIgnoreCase("Trending")) {
                        startAppIndexing();
                    }
                }
            } else {
                selectedTitle = tabTitles[revArt];
                appUri = Uri.parse("android-app://com.ixdevo/http/www.beautyblog.example/articles/" + categorySlug + "/" + tabSlugs[revArt]);
                webUri = Uri.parse("http://www.beautyblog.example/articles/" + categorySlug + "/" + tabSlugs[revArt] + "/");
                android.util.Log.d(TAG, appUri + "\t" + webUri);
                pendingLoad = true;
            }
        }

        //Setting up the tab selection listener
        materialViewPager.getPagerTitleStrip().setOnPageChangeListener(new PageChangeListener(this));
        //google analytics
        IxdeVoApplication.getInstance().trackScreenView("http://www.beautyblog.example/articles/" + categorySlug);
        android.util.Log.d(TAG, "GA-SUBCAT\thttp://www.beautyblog.example/articles/" + categorySlug);
        if (deepCat) {
            IxdeVoApplication.getInstance().trackScreenView("http://www.beautyblog.example/articles/" + categorySlug + "/?ref=deepCat");
            android.util.Log.d(TAG, "CAT_LINK\thttp://www.beautyblog.example/articles/" + categorySlug + "/?ref=deepCat");
        } else {
            IxdeVoApplication.getInstance().trackScreenView("http://www.beautyblog.example/articles/" + categorySlug + "/?ref=appnav");
            android.util.Log.d(TAG, "CAT_LINK\thttp://www.beautyblog.example/articles/" + categorySlug + "/?ref=appnav");
        }
        // Without a deep link, the index URIs point at the category itself rather than at a
        // subcategory.
        if (deepLinkSlug == null) {
            appUri = Uri.parse("android-app://com.ixdevo/http/www.beautyblog.example/articles/" + categorySlug);
            webUri = Uri.parse("http://www.beautyblog.example/articles/" + categorySlug + "/");
            android.util.Log.d(TAG, appUri + "\t" + webUri);
        }
        return view;
    }

    /**
     * Asks for the selected tab's next page, as scrolling to the end does, when every page so far
     * came back full (pageSize posts each) and the list can scroll no further.
     */
    void checkAndExecuteLoadMore() {
        // Example: with 2 pages requested and 40 posts held, 40 >= 2 * 20, so page 3 is asked for;
        // 35 posts means a short last page, so no further page is requested. The
        // PageScrollListener built here only runs loadMore, which does nothing while loadingMore
        // is set.
        if (articlesPerTab[selectedIndex] != null
                && articlesPerTab[selectedIndex].size() >= pageNumbers[selectedIndex] * pageSize
                && !PostListFragment.recyclerView.canScrollVertically(1)) {
            new PageScrollListener(new PageChangeListener(this)).loadMore();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // For example, 4 tabs with only 3 loaded: the count is reset and paused is set, so
        // PostsFetchTask skips its work and onResume refetches every tab. When all tabs have
        // loaded, no refetch happens.
        if (loadedTabs != categories.size() + 1) {
            loadedTabs = 0;
            paused = true;
        } else {
            paused = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (paused) {
            paused = false;
            // Rebuilds the titles and slugs from the stored categories and repeats the fetch loop
            // from onCreateView.
            for (int i = 0; i < categories.size() + 1; i++) {
                if (i == 0) {
                    tabTitles[0] = "LATEST";
                    tabSlugs[0] = categorySlug;
                } else {
                    tabTitles[i] = categories.get(i - 1).getSubCategory();
                    tabSlugs[i] = categories.get(i - 1).getSlug();
                }
                //Making network calls for requesting posts per category and its sub category.
                final PostsFetchTask postsFetchTask = new PostsFetchTask(this);
                postsFetchTask
                        .execute(new String[]{AppConfig.baseUrl + "posts/?filter[category_name]=" + tabSlugs[i].replaceAll(" ", "%20"), "" + i});
            }
        }
    }
}
