/*
 * Shows one article page and lets the user bookmark it, mark it read, share it and open its images
 * as a slideshow. The page is built either from a list of articles plus a position (newInstance)
 * or from a slug alone (newInstanceFromTitle). onCreateView then opens the DatabaseHelper, caches
 * the bookmarked and read id lists, derives deepLinkUrl, wires the views and listeners, and starts
 * an ArticleLoadTask. Menu toggles and reaching the end of the scroll write flags through the
 * database and then reload the cached id list, so icons and lists stay in step. The helper classes
 * in this package read and write its package-private fields directly, and the app-indexing client
 * is built in onCreate, connected in onStart and disconnected in onStop.
 */
package com.ixdevo.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;
import com.ixdevo.R;
import com.ixdevo.activity.ImageSlideShowActivity;
import com.ixdevo.activity.SplashActivity;
import com.ixdevo.model.Article;
import com.ixdevo.network.AppConfig;
import com.ixdevo.provider.database.DatabaseHelper;
import com.ixdevo.connectivity.NetworkStatus;
import com.ixdevo.widget.CenterLockHorizontalScrollview;
import com.ixdevo.widget.ScrollViewListener;
import com.ixdevo.widget.TolerantScrollView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ArticleFragment extends Fragment implements OnShowcaseEventListener, ScrollViewListener {
    private static final String LOG_TAG = "SingleArticleFragment";
    SharedPreferences.Editor prefsEditor;
    String onBoardValue;
    /**
     * networkState is read once per onCreateView, panelPeekHeight is derived from screenHeight,
     * and articleId is the database key used by the slug branch of the toggles.
     */
    int networkState, screenHeight, panelPeekHeight, panelOffset, articleId;
    ShowcaseView showcaseView;
    int sourceType;
    private DatabaseHelper database;
    /**
     * Cached copies of the database id lists; each toggle reloads the list it changed, so later
     * contains() checks match the stored flags.
     */
    private ArrayList<Integer> readIds = new ArrayList<>();
    private ArrayList<Integer> bookmarkIds = new ArrayList<>();
    TextView titleView, authorView, categoryView;
    private TextView dateView;
    ImageView headerImage, profileImage;
    WebView webView;
    SlidingUpPanelLayout slidingPanel;
    LinearLayout imageContainer, progressLayout, webProgressLayout, dragLayout, frameLayout;
    TolerantScrollView customScrollView;
    CardView cardView;
    /**
     * articles stays null for a fragment built from a slug; relatedArticles is the list without
     * the shown entry.
     */
    ArrayList<Article> articles, relatedArticles, fetchedArticles;
    ArticleImagesAdapter imagesAdapter;
    CenterLockHorizontalScrollview horizontalScrollView;
    private int position;
    String articleTitle, articleCategory, articleSource, articleDate, articleImageUrl, articleAuthor, articleUrl, articleSummary, deepLinkUrl;
    String authorSlug, categorySlug;
    View swipeLayout, slideshowButton;
    boolean detached;
    RelatedPostsLoadTask bgTask;
    ArticleLoadTask articleTask;
    FeaturedImageLoadTask imageTask;
    private MenuItem readMenuItem;
    private GoogleApiClient googleApiClient;
    Uri articleUri;
    /**
     * Filled by extractImageUrls; its size picks the panel height in onScrollChanged and gates the
     * slideshow menu action.
     */
    ArrayList<String> imageUrls = new ArrayList<>();
    Bitmap thumbnail = null;
    /**
     * Non-null only when built by newInstanceFromTitle, and it selects the slug branch in every
     * database and menu method below.
     */
    String slugTitle;

    /**
     * Packs the list, the selected index and the flag into the arguments, which are kept when the
     * fragment is re-created; onCreateView reads them back and stores the flag in sourceType. The
     * list must hold an entry at position, because onCreateView indexes it directly.
     */
    public static ArticleFragment newInstance(ArrayList<Article> articles, int position, int isHd) {
        ArticleFragment fragment = new ArticleFragment();
        Bundle b = new Bundle();
        b.putSerializable(AppConfig.articlesTab, articles);
        b.putInt(AppConfig.positionKey, position);
        b.putInt(AppConfig.hdKey, isHd);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Stores only the slug, so onCreateView reads the list argument back as null and the position
     * as 0, and every later branch keys off slugTitle being non-null.
     */
    public static ArticleFragment newInstanceFromTitle(String title) {
        ArticleFragment fragment = new ArticleFragment();
        Bundle b = new Bundle();
        b.putString(AppConfig.articlesTitleKey, title);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * setHasOptionsMenu makes the host call onCreateOptionsMenu for this fragment; the client has
     * to be built here because onStart connects it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        googleApiClient = new GoogleApiClient.Builder(getActivity()).addApi(AppIndex.API).build();

    }

    /**
     * Describes the current article as a completed view action. articleTitle, articleSummary,
     * articleUri and articleUrl are read at call time, so they must already be set.
     */
    public Action buildAppIndexAction() {
        // Build object
        Thing object = new Thing.Builder()
                .setName(articleTitle)
                .setDescription(articleSummary)
                .setUrl(articleUri)
                .setId(articleUrl)
                .setType(AppConfig.articleSchemaUrl)
                .build();

        // Build and return Action
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Connect your client
        googleApiClient.connect();
    }

    @Override
    public void onStop() {
        // End the session
        googleApiClient.disconnect();

        super.onStop();
    }

    /**
     * Indexing starts only on Wi-Fi or mobile data. networkState is read once in onCreateView, so a
     * later network change is not seen here.
     */
    public void startAppIndexing() {
        if (networkState == NetworkStatus.TYPE_WIFI || networkState == NetworkStatus.TYPE_MOBILE) {
            // Tell the client to start
            AppIndex.AppIndexApi.start(googleApiClient, buildAppIndexAction());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_single_article, container, false);
        // Only the page the user sees takes the action bar (and so the menu); the pager's other
        // pages take it in setUserVisibleHint when they are shown.
        if (getUserVisibleHint()) {
            setUpToolbar(view);
        }

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        prefsEditor = sharedPreferences.edit();
        // Yields an empty string when the key has never been written.
        onBoardValue = sharedPreferences.getString("OnBoard", "");
        Log.d(LOG_TAG, "" + onBoardValue);

        database = new DatabaseHelper(getActivity());
        // Opens the database for writing once, before the id queries below run.
        database.getWritableDatabase();


        // Loading the bookmarked and read article ids from the database
        bookmarkIds = database.getBookmarkedEntryIds();
        Log.d(LOG_TAG, "BOOKMARKLIST_ONCREATE" + "\t" + bookmarkIds);
        readIds = database.getReadEntryIds();
        Log.d(LOG_TAG, "READLIST_ONCREATE" + "\t" + readIds);
        // Checking the network status of the device
        networkState = NetworkStatus.getConnectivityStatus(getActivity());
        //Getting the list of articles
        articles = (ArrayList<Article>) getArguments().getSerializable(AppConfig.articlesTab);
        // Null unless the fragment came from newInstanceFromTitle.
        slugTitle = getArguments().getString(AppConfig.articlesTitleKey);
        relatedArticles = new ArrayList<>();
        //Getting the position of the selected article
        position = getArguments().getInt(AppConfig.positionKey);
        sourceType = getArguments().getInt(AppConfig.hdKey);
        //Custom scroll view reporting scroll events
        customScrollView = (TolerantScrollView) view.findViewById(R.id.customScrollView);
        //Custom view to show the similar article images.
        horizontalScrollView = (CenterLockHorizontalScrollview) view.findViewById(R.id.scrollView);
        Log.d(LOG_TAG, "TITLE" + "\t" + slugTitle);
        // With a slug, the article is looked up through a name filter. Otherwise it is looked up
        // by the id of the list entry at position, and only that path builds the related-images
        // strip.
        if (slugTitle != null) {

            //Building the url of the deep linked article from its slug
            deepLinkUrl = AppConfig.baseUrl + "posts/?filter[name]=" + slugTitle;
            Log.d(LOG_TAG, "Deep_link_url" + "\t" + deepLinkUrl);

        } else {

            // The post id is also the key for the bookmark and read tables throughout this class.
            deepLinkUrl = AppConfig.baseUrl + "posts/" + articles.get(position).getId();
            //Similar post list: all articles except the selected one
            relatedArticles.addAll(articles);
            // remove(int) drops by index: five articles with position 2 leave four related
            // entries, the original indexes 0, 1, 3 and 4.
            relatedArticles.remove(position);

            imagesAdapter = new ArticleImagesAdapter(this, getActivity(), R.layout.article_images_row, relatedArticles);
            horizontalScrollView.setAdapter(getActivity(), imagesAdapter);
            // This method registers the scroll callbacks only in this branch.
            customScrollView.setScrollViewListener(this);
        }
        imageContainer = (LinearLayout) view.findViewById(R.id.imageFragment);
        ImageView retry = (ImageView) view.findViewById(R.id.retry);
        swipeLayout = view.findViewById(R.id.swipe);
        slideshowButton = view.findViewById(R.id.slideshow_button);
        // Each tap on the retry image starts a new article load.
        retry.setOnClickListener(new ArticleRetryClickListener(this));
        //Getting the height of device window
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // heightPixels of the default display; every panel height below is derived from it.
        screenHeight = metrics.heightPixels;
        //Calculating peek height for the bottom drawer of the sliding layout
        panelPeekHeight = (int) (screenHeight * 10 / 39.467);
        //Getting references to the required views.
        slidingPanel = (SlidingUpPanelLayout) view.findViewById(R.id.sliding_layout);
        slidingPanel.setShadowHeight(0);
        headerImage = (ImageView) view.findViewById(R.id.singleImage);
        dateView = (TextView) view.findViewById(R.id.date);
        titleView = (TextView) view.findViewById(R.id.name);
        authorView = (TextView) view.findViewById(R.id.single_author);
        categoryView = (TextView) view.findViewById(R.id.single_category);
        // Initializing web view
        webView = (WebView) view.findViewById(R.id.customWebView);
        webView.setWebViewClient(new ArticleWebViewClient(this));
        profileImage = (ImageView) view.findViewById(R.id.ivUserProfilePhoto);
        //Getting references to social sharing button views
        ImageButton facebook = (ImageButton) view.findViewById(R.id.facebook);
        ImageButton twitter = (ImageButton) view.findViewById(R.id.twitter);
        ImageButton gplus = (ImageButton) view.findViewById(R.id.gplus);
        ImageButton pinterest = (ImageButton) view.findViewById(R.id.pInterest);
        ImageButton whatsAppBtn = (ImageButton) view.findViewById(R.id.whatsApp);
        ImageButton shareApp = (ImageButton) view.findViewById(R.id.shareApp);
        progressLayout = (LinearLayout) view.findViewById(R.id.progress);
        webProgressLayout = (LinearLayout) view.findViewById(R.id.web_progress);
        // OVER_SCROLL_NEVER removes the edge effect at both ends of the scroll view.
        customScrollView.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
        // The load starts only after all the view fields above are assigned, and the field keeps
        // the task so onDestroyView can cancel it.
        articleTask = new ArticleLoadTask(this);
        articleTask.execute();


        facebook.setOnClickListener(new FacebookShareListener(this));
        twitter.setOnClickListener(new TwitterShareListener(this));
        gplus.setOnClickListener(new GplusShareListener(this));
        pinterest.setOnClickListener(new PinterestShareListener(this));
        shareApp.setOnClickListener(new ShareAppListener(this));
        whatsAppBtn.setOnClickListener(new WhatsAppShareListener(this));

        frameLayout = (LinearLayout) view.findViewById(R.id.frame);

        // Touching the frame drops the panel back to the peek height, while touching the web view
        // expands it.
        frameLayout.setOnTouchListener(new ResetPanelHeightListener(this));

        dragLayout = (LinearLayout) view.findViewById(R.id.dragView);

        cardView = (CardView)view.findViewById(R.id.cardFinal);
        webView.setOnTouchListener(new ExpandPanelTouchListener(this));
        // The slide listener only logs panel state changes.
        slidingPanel.setPanelSlideListener(new PanelSlideListener(this));


        return view;
    }

    /**
     * Makes this page's toolbar the activity's action bar, with no title and an up arrow that
     * arrives in onOptionsItemSelected as android.R.id.home. The host must be an AppCompatActivity
     * or the cast fails.
     */
    private void setUpToolbar(View view) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getView is null before onCreateView, so a page that becomes visible before its view
        // exists gets its toolbar from onCreateView instead.
        if (isVisibleToUser && getView() != null) {
            setUpToolbar(getView());
        }
    }

    @Override
    public void onDetach() {
        // Records detachment in a package-visible field that other code holding the fragment can
        // test.
        detached = true;
        super.onDetach();
    }

    @Override
    public void onScrollChanged(TolerantScrollView scrollView, int x, int y, int oldx, int oldy) {
        Log.d(LOG_TAG, "Scroll_check");
        // Any scroll collapses the panel and resizes it. With two or more image URLs it takes half
        // the screen (960 px on a 1920 px display); otherwise it takes the screen height minus
        // panelOffset.
        slidingPanel.setPanelState(PanelState.COLLAPSED);

        if (imageUrls.size() > 1) {
            slidingPanel.setPanelHeight(screenHeight / 2);
        } else {
            slidingPanel.setPanelHeight(screenHeight - panelOffset);
        }
    }

    @Override
    public void onScrollStarted(TolerantScrollView scrollView, int x, int y, int oldx, int oldy) {

    }

    // Marks the article as read once the end of the scroll view is reached
    @Override
    public void onScrollEnded(TolerantScrollView scrollView, int x, int y, int oldx, int oldy) {

        Log.d(LOG_TAG, "InsertedRead End");
        if (slugTitle != null) {

            // The row is written through insertBookmark and then its read flag is set. A
            // SQLiteException from the insert is only printed, so the flag update still runs.
            if (!readIds.contains(articleId)) {

                readMenuItem.setIcon(R.drawable.read_fill);
                // Inserting object into the database tables
                try {
                    database.insertBookmark(articleId, articleTitle, articleAuthor,
                            articleImageUrl, articleCategory,
                            articleUrl);
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
                database.updateReadStatus(1, articleId);
            }
            // Reloaded even when nothing changed, which keeps the cache equal to the database.
            readIds = database.getReadEntryIds();

        } else {
            // Same steps as the slug branch, keyed by the id of the list entry at position.
            if (!readIds.contains(articles.get(position).getId())) {

                readMenuItem.setIcon(R.drawable.read_fill);
                // Inserting object into the database tables
                try {
                    database.insertBookmark(articles.get(position).getId(),
                            articles.get(position).getTitle(), articles.get(position).getAuthorName(),
                            articles.get(position).getImage(), articles.get(position).getCategoryName(),
                            articles.get(position).getUrl());
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
                database.updateReadStatus(1, articles.get(position).getId());
            }
            readIds = database.getReadEntryIds();

        }
    }


    /**
     * These callbacks are required by OnShowcaseEventListener and do nothing here.
     */
    @Override
    public void onShowcaseViewHide(ShowcaseView showcaseView) {
    }

    @Override
    public void onShowcaseViewDidHide(ShowcaseView showcaseView) {

    }

    @Override
    public void onShowcaseViewShow(ShowcaseView showcaseView) {

    }

    @Override
    public void onShowcaseViewTouchBlocked(MotionEvent event) {

    }

    @Override
    public void onDestroyView() {
        // Each task is cancelled only if it was created, and interruption is allowed.
        super.onDestroyView();
        if (bgTask != null)
            bgTask.cancel(true);
        if (articleTask != null)
            articleTask.cancel(true);
        if (imageTask != null)
            imageTask.cancel(true);
    }

    /**
     * @param content the webview source having the all the images
     */
    public void extractImageUrls(String content) {

        // Cleared first so that repeated calls replace the list rather than append to it.
        imageUrls.clear();
        String urlRegex =
                "src=\"(https?://www.beautymag.example/[^\"]*\\.(?:jpg|gif))\"";
        Pattern p = Pattern.compile(urlRegex);
        Matcher m = p.matcher(content);
        while (m.find()) {
            String urlStr = m.group(1);
            imageUrls.add(urlStr);
        }
    }

    public void setFormattedDate(String date) {
        try {
            // Parses a year-month-day string and shows it as abbreviated month, day, comma, year
            // in the default locale. The single d also accepts a two-digit day, and parse ignores
            // any text after the date. On ParseException the view keeps its old text.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-d", Locale.getDefault());
            Date date1 = sdf.parse(date);
            sdf = new SimpleDateFormat("MMM d, yyyy", Locale.getDefault());
            dateView.setText(sdf.format(date1));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creating a menu for this particular fragment
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // The icons reflect the cached id lists at the time the menu is created. readMenuItem is
        // kept so onScrollEnded can fill its icon.
        menuInflater.inflate(R.menu.single_article_menu, menu);
        final MenuItem bookmarkMenuItem = menu.findItem(R.id.action_bookmarking);
        readMenuItem = menu.findItem(R.id.action_read);
        // In the slug path articleId is the key; otherwise the key is the id of the list entry.
        if (slugTitle != null) {

            if (bookmarkIds.contains(articleId)) {
                Log.d(LOG_TAG, "DEEP_LINK_BOOK");
                bookmarkMenuItem.setIcon(R.drawable.ic_bookmark_white_24dp);

            } else {
                bookmarkMenuItem.setIcon(R.drawable.ic_bookmark_outline_white_24dp);
                Log.d(LOG_TAG, "DEEP_LINK_UNBOOK");
            }
            if (readIds.contains(articleId)) {
                readMenuItem.setIcon(R.drawable.read_fill);

            } else {
                readMenuItem.setIcon(R.drawable.read_unfill);

            }
        } else {
            if (bookmarkIds.contains(articles.get(position).getId())) {

                bookmarkMenuItem.setIcon(R.drawable.ic_bookmark_white_24dp);

            } else {
                bookmarkMenuItem.setIcon(R.drawable.ic_bookmark_outline_white_24dp);
            }

            if (readIds.contains(articles.get(position).getId())) {

                readMenuItem.setIcon(R.drawable.read_fill);

            } else {
                readMenuItem.setIcon(R.drawable.read_unfill);

            }

        }

    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each toggle changes the icon first, then writes the flag, then reloads the cached list
        // from the database, so the next tap sees the new state.
        switch (item.getItemId()) {
            case R.id.action_bookmarking:
                if (slugTitle != null) {

                    // The first bookmark creates the row and sets flag 1; a printed
                    // SQLiteException does not stop the flag update. A second tap sets flag 0 and
                    // leaves the row in place.
                    if (!bookmarkIds.contains(articleId)) {
                        item.setIcon(R.drawable.ic_bookmark_white_24dp);
                        // Inserting object into the database tables
                        try {
                            database.insertBookmark(articleId, articleTitle, articleAuthor,
                                    articleImageUrl, articleCategory,
                                    articleUrl);
                        } catch (SQLiteException e) {
                            e.printStackTrace();
                        }
                        database.updateBookmarkFlag(1, articleId);
                    } else {
                        item.setIcon(R.drawable.ic_bookmark_outline_white_24dp);
                        database.updateBookmarkFlag(0, articleId);
                    }
                    bookmarkIds = database.getBookmarkedEntryIds();
                    Log.d(LOG_TAG, "DEEP_LINK_BOOKMARK_LIST" + "\t" + bookmarkIds);
                } else {
                    if (!bookmarkIds.contains(articles.get(position).getId())) {
                        item.setIcon(R.drawable.ic_bookmark_white_24dp);
                        // Inserting object into the database tables
                        try {
                            database.insertBookmark(articles.get(position).getId(),
                                    articles.get(position).getTitle(),
                                    articles.get(position).getAuthorName(),
                                    articles.get(position).getImage(),
                                    articles.get(position).getCategoryName(), articles.get(position).getUrl());
                        } catch (SQLiteException e) {
                            e.printStackTrace();
                        }

                        database.updateBookmarkFlag(1, articles.get(position).getId());
                    } else {
                        item.setIcon(R.drawable.ic_bookmark_outline_white_24dp);
                        database.updateBookmarkFlag(0, articles.get(position).getId());
                    }

                    bookmarkIds = database.getBookmarkedEntryIds();
                    Log.d(LOG_TAG, "BOOKMARK_LIST" + "\t" + bookmarkIds);

                }
                break;
            case R.id.action_play:
                // The slideshow opens only when at least one image URL was extracted. It receives
                // the list under "SlideShow" and the article link under "Share".
                if (imageUrls.size() > 0) {
                    Intent intent = new Intent(getActivity(), ImageSlideShowActivity.class);
                    intent.putStringArrayListExtra("SlideShow", imageUrls);
                    intent.putExtra("Share", articleUrl);
                    startActivity(intent);
                }
                break;
            case R.id.action_read:

                // Works like the bookmark toggle but on the read flag, sharing the row that
                // insertBookmark creates.
                if (slugTitle != null) {
                    if (!readIds.contains(articleId)) {

                        item.setIcon(R.drawable.read_fill);
                        // Inserting object into the database tables
                        try {
                            database.insertBookmark(articleId, articleTitle, articleAuthor,
                                    articleImageUrl, articleCategory,
                                    articleUrl);
                        } catch (SQLiteException e) {
                            e.printStackTrace();
                        }
                        database.updateReadStatus(1, articleId);
                    } else {
                        item.setIcon(R.drawable.read_unfill);
                        database.updateReadStatus(0, articleId);
                    }
                    readIds = database.getReadEntryIds();
                    Log.d(LOG_TAG, "DEEP_LINK_READLIST" + "\t" + readIds);
                } else {

                    if (!readIds.contains(articles.get(position).getId())) {

                        item.setIcon(R.drawable.read_fill);
                        // Inserting object into the database tables
                        try {
                            database.insertBookmark(articles.get(position).getId(),
                                    articles.get(position).getTitle(),
                                    articles.get(position).getAuthorName(),
                                    articles.get(position).getImage(), articles.get(position).getCategoryName(),
                                    articles.get(position).getUrl());
                        } catch (SQLiteException e) {
                            e.printStackTrace();
                        }
                        database.updateReadStatus(1, articles.get(position).getId());
                    } else {
                        item.setIcon(R.drawable.read_unfill);
                        database.updateReadStatus(0, articles.get(position).getId());
                    }
                    readIds = database.getReadEntryIds();
                    Log.d(LOG_TAG, "READLIST" + "\t" + readIds);
                }
                break;
            case android.R.id.home:
                // A deep linked article goes back through the splash screen unless the flag is set
                if (slugTitle != null) {
                    if (AppConfig.hasSeenIntro) {
                        getActivity().finish();
                    } else {
                        startActivity(new Intent(getActivity(), SplashActivity.class));
                        getActivity().finish();
                    }

                } else {
                    getActivity().finish();
                }

                break;
        }
        // Every case falls through to the superclass result.
        return super.onOptionsItemSelected(item);
    }


}
