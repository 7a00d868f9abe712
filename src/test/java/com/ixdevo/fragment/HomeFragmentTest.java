/*
 * Drives MainActivity's HomeFragment under Robolectric against TestSite and checks the paged feed,
 * the first-page cache in FEED_PREF, offline and failed loads, and the bookmark icons.
 * HomeFragment keeps feedItems and pageNumber in static fields, so setUp and restart reset them to
 * an empty list and page 2 before an activity is built, as a new process would have them.
 * SharedPreferences and the database are not reset by restart, so a second start in the same test
 * sees what the first one stored. The helpers build the activity, scroll its RecyclerView to a
 * position to call for the next page, and read feed ids and card text for the assertions.
 */
package com.ixdevo.fragment;

import static com.ixdevo.TestSite.finishTasks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixdevo.R;
import com.ixdevo.TestSite;
import com.ixdevo.activity.MainActivity;
import com.ixdevo.activity.SplashActivity;
import com.ixdevo.model.Article;
import com.ixdevo.network.AppConfig;
import com.ixdevo.provider.database.DatabaseHelper;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * Article ids, newest first, of the two pages the test site returns for the followed ids; the
     * second page has six posts, so two pages hold 16 items.
     */
    private static final List<Integer> HAIR_PAGE_1 = Arrays.asList(140, 137, 134, 131, 129, 125, 123, 121, 118, 117);
    private static final List<Integer> HAIR_PAGE_2 = Arrays.asList(115, 112, 110, 108, 104, 103);

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Kept in a field so restart can tear down the same activity that open built.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        TestSite.start();
        // a new process: the feed list is static and outlives the activity
        HomeFragment.feedItems.clear();
        // pageNumber is the next page to ask for: 2 after the first page, 3 after the second, and
        // 4 once an empty third page has been asked for, as the first test waits for.
        HomeFragment.pageNumber = 2;
        follow("1000,59");
        // a returning reader: the categories were stored on an earlier start
        new DatabaseHelper(app).insertCategory("Hair Care", "hair", "Hair Fall");
    }

    /**
     * Stores the preference values of a reader who has followed categories, with IDS set to the
     * given comma-separated id list; commit writes at once, so the activity built next reads them.
     */
    private void follow(String ids) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("Done", "FollowCat")
                .putString("IDS", ids).putString("OnBoard_Cat", "board_first").commit();
    }

    private HomeFragment open(Intent intent) {
        // setup() takes the activity through create, start and resume, so the fragment in
        // container_body is attached and its view exists when it is cast to HomeFragment.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return (HomeFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    /**
     * Waits for the first page, then scrolls to the end of the list for the next one. (When the
     * list is laid out while still empty, it is already "at the end" and the next page comes by
     * itself.)
     */
    private static void loadTwoPages(HomeFragment home, int total) throws Exception {
        // At least 10, not exactly 10, because the second page may already have come by itself.
        TestSite.waitUntil("first page", () -> HomeFragment.feedItems.size() >= 10);
        finishTasks();
        // Position 0 holds the slider card, so adapter position 10 is the tenth post's card;
        // scrolling to it reaches the end of the first page and asks for the next.
        card(home, 10);
        TestSite.waitUntil("second page", () -> HomeFragment.feedItems.size() == total);
        finishTasks();
    }

    /**
     * Tears the activity down through pause, stop and destroy, then clears the static feed state
     * the way a new process would start with it.
     */
    private void restart() {
        controller.pause().stop().destroy();
        HomeFragment.feedItems.clear();
        HomeFragment.pageNumber = 2;
    }

    private static List<Integer> feedIds() {
        List<Integer> ids = new ArrayList<>();
        for (Article article : HomeFragment.feedItems) {
            ids.add(article.getId());
        }
        return ids;
    }

    private static List<Integer> concat(List<Integer> a, List<Integer> b) {
        List<Integer> all = new ArrayList<>(a);
        all.addAll(b);
        return all;
    }

    /**
     * The main looper is idled after scrolling so the list lays out; without it
     * findViewHolderForAdapterPosition returns null and reading itemView throws.
     */
    private static View card(HomeFragment fragment, int position) {
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.recycler_view);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /**
     * A null active network is what the fragment sees as offline; the connected case is a Wi-Fi
     * network info in the CONNECTED state.
     */
    private void network(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void followedCategoriesReachTheHomeScreenPageByPage() throws Exception {
        // Starts from the splash screen: idling three seconds lets it start MainActivity, and that
        // started intent is what open builds.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        HomeFragment home = open(shadowOf(splash).getNextStartedActivity());

        loadTwoPages(home, 16);
        assertEquals(concat(HAIR_PAGE_1, HAIR_PAGE_2), feedIds());
        assertEquals(View.GONE, home.progressLayout.getVisibility());
        // a swipe reaches the second page's last card by itself, before the footer of the page
        // it asks for lays the list out again
        RecyclerView list = (RecyclerView) home.getView().findViewById(R.id.recycler_view);
        // A scroll far larger than the list brings it to its end in one step.
        list.scrollBy(0, 100000);
        // With the slider at position 0, adapter position 16 is the sixteenth and last post.
        assertTrue(list.findViewHolderForAdapterPosition(16) != null);
        View last = list.findViewHolderForAdapterPosition(16).itemView;
        assertEquals("Basic Hair Care For Beginners", text(last, R.id.title));
        assertEquals("Hair Care", text(last, R.id.category));

        // at the end of the list page 3 is asked for; it is empty and the page number moves on
        TestSite.waitUntil("page 3", () -> HomeFragment.pageNumber == 4);
        // The empty third page moves the page number on but adds nothing, so the feed stays at 16.
        assertEquals(16, HomeFragment.feedItems.size());

        // the slider holds the 6th to 10th post and moves on by itself
        ViewPager slider = (ViewPager) card(home, 0).findViewById(R.id.pager);
        // Posts 6 to 10 of the first page give the slider's five pages.
        assertEquals(5, slider.getAdapter().getCount());
        assertEquals("Stress And Hair Fall: The Link", text(slider.getChildAt(0), R.id.sliderTitle));
        // Four seconds of looper time let the slider advance by itself from page 0 to page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, slider.getCurrentItem());

        View first = card(home, 1);
        assertEquals("Natural Oils That Slow Hair Fall", text(first, R.id.title));
        assertEquals("Anita", text(first, R.id.author));
        assertEquals("Hair Fall", text(first, R.id.category));
        // The rate view shows on the second post's card and is gone on the third.
        assertEquals(View.VISIBLE, card(home, 2).findViewById(R.id.rate).getVisibility());
        assertEquals(View.GONE, card(home, 3).findViewById(R.id.rate).getVisibility());
    }

    @Test
    public void anIdListLongerThan22CharactersAsksForAllPosts() throws Exception {
        // 22 characters: still sent, so only Hair Care (59) comes
        follow("59,9999,9998,9997,9996");
        loadTwoPages(open(null), 16);
        assertEquals(concat(HAIR_PAGE_1, HAIR_PAGE_2), feedIds());

        restart();
        // a new choice of categories, saved as FollowCategory's Done does it
        app.getSharedPreferences("FEED_PREF", 0).edit().clear().commit();
        follow("59,9999,9998,9997,99960");
        // Two full pages of ten this time, since the longer list brings every post.
        loadTwoPages(open(null), 20);
        List<Integer> newestTwenty = new ArrayList<>();
        // Builds ids 140 down to 121: the newest twenty posts of the site, not only Hair Care.
        for (int id = 140; id > 120; id--) {
            newestTwenty.add(id);
        }
        assertEquals(newestTwenty, feedIds());
    }

    @Test
    public void theFirstPageIsCachedAndShownAtOnceOnTheNextStart() throws Exception {
        open(null);
        TestSite.waitUntil("feed", () -> HomeFragment.feedItems.size() >= 10);
        finishTasks();
        SharedPreferences cache = app.getSharedPreferences("FEED_PREF", 0);
        // First_Key holds the newest id of the cached first page.
        assertEquals(140, cache.getInt("First_Key", 0));
        JSONArray cached = new JSONArray(cache.getString("Initial_Feed", "[]"));
        assertEquals(10, cached.length());
        // Index 9 is the tenth and oldest cached post, 117, the last id of HAIR_PAGE_1.
        assertEquals(117, cached.getJSONObject(9).getInt("ID"));

        restart();
        // The cached page is shown while the activity is being built, before any queued task has
        // run.
        HomeFragment home = open(null);
        // before the fresh page arrives
        assertEquals(HAIR_PAGE_1, feedIds());
        assertEquals("Natural Oils That Slow Hair Fall", text(card(home, 1), R.id.title));
        assertEquals(View.GONE, home.progressLayout.getVisibility());

        // the fresh page starts with the stored First_Key: nothing is added twice
        finishTasks();
        assertEquals(HAIR_PAGE_1, feedIds());
        assertEquals(140, cache.getInt("First_Key", 0));
    }

    @Test
    public void aCacheFromBeforeTwoNewerPostsGetsJustThoseOnTopAndTheNextStartAddsNone() throws Exception {
        // cached on an earlier start, when 134 was the newest post
        JSONArray page;
        // Reads the first page straight from the test site; the "\\A" delimiter makes next()
        // return the whole body as one token.
        try (Scanner body = new Scanner(new URL(AppConfig.postsByCategoryUrl + "1000,59").openStream(), "UTF-8")) {
            page = new JSONArray(body.useDelimiter("\\A").next());
        }
        JSONArray older = new JSONArray();
        // Skipping the first two posts, 140 and 137, leaves a cache whose newest post is 134.
        for (int i = 2; i < page.length(); i++) {
            older.put(page.get(i));
        }
        SharedPreferences cache = app.getSharedPreferences("FEED_PREF", 0);
        cache.edit().putString("Initial_Feed", older.toString()).putInt("First_Key", 134).commit();

        open(null);
        finishTasks();
        // Only the two posts newer than 134 are put on top of the cached eight, giving exactly
        // HAIR_PAGE_1, and First_Key moves up to 140.
        assertEquals(HAIR_PAGE_1, feedIds());
        assertEquals(140, cache.getInt("First_Key", 0));

        restart();
        open(null);
        finishTasks();
        // The cache now starts at 140, so this start adds no post.
        assertEquals(HAIR_PAGE_1, feedIds());
    }

    @Test
    public void offlineShowsTheRetryViewAndRetryReloadsOnceOnline() throws Exception {
        network(false);
        HomeFragment home = open(null);
        finishTasks();
        // imageContainer is the retry view shown when the first page cannot be loaded; the
        // progress view is hidden and no post is shown.
        assertEquals(View.VISIBLE, home.imageContainer.getVisibility());
        assertEquals(View.GONE, home.progressLayout.getVisibility());
        assertTrue(HomeFragment.feedItems.isEmpty());

        View retry = home.getView().findViewById(R.id.retry);
        // A retry while still offline leaves the retry view in place.
        retry.performClick();
        finishTasks();
        assertEquals(View.VISIBLE, home.imageContainer.getVisibility());

        network(true);
        retry.performClick();
        // Once online, the retry view is hidden at once, before the page has arrived.
        assertEquals(View.GONE, home.imageContainer.getVisibility());
        // Exactly 10: only the first page, and no second page is asked for here.
        TestSite.waitUntil("feed", () -> HomeFragment.feedItems.size() == 10);
        finishTasks();
        assertEquals(HAIR_PAGE_1, feedIds());
        assertEquals("Natural Oils That Slow Hair Fall", text(card(home, 1), R.id.title));
    }

    @Test
    public void theNextPageOfflineShowsASnackbarAndIsNotCounted() throws Exception {
        HomeFragment home = open(null);
        TestSite.waitUntil("feed", () -> HomeFragment.feedItems.size() >= 10);
        finishTasks();
        int page = HomeFragment.pageNumber;
        int size = HomeFragment.feedItems.size();

        network(false);
        // Position size is the last post's card, since the slider takes position 0; reaching it
        // asks for the next page while offline.
        card(home, size);
        finishTasks();
        TextView snackbar = (TextView) controller.get().findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("Check the internet connection ", snackbar.getText().toString());
        // The failed page is not counted: pageNumber and the feed stay as they were.
        assertEquals(page, HomeFragment.pageNumber);
        assertEquals(size, HomeFragment.feedItems.size());

        controller.get().findViewById(android.support.design.R.id.snackbar_action).performClick();
        // The snackbar's action opens the system settings screen.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(controller.get()).getNextStartedActivity().getAction());
    }

    @Test
    public void aNextPageTheSiteDoesNotAnswerIsNotCountedNorFilledFromAnotherAnswer() throws Exception {
        HomeFragment home = open(null);
        TestSite.waitUntil("feed", () -> HomeFragment.feedItems.size() >= 10);
        finishTasks();
        int page = HomeFragment.pageNumber;
        List<Integer> ids = feedIds();

        String site = AppConfig.postsByCategoryUrl;
        // a closed local port
        AppConfig.postsByCategoryUrl = "http://127.0.0.1:9/wp-json/posts/?filter[cat]=";
        try {
            card(home, ids.size());
            finishTasks();
        } finally {
            // Restored in finally because postsByCategoryUrl is static and would otherwise be left
            // pointing at the closed port.
            AppConfig.postsByCategoryUrl = site;
        }
        assertEquals(page, HomeFragment.pageNumber);
        // The feed keeps exactly the ids it had; no other response fills in the failed page.
        assertEquals(ids, feedIds());
        TextView snackbar = (TextView) controller.get().findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("Check the internet connection ", snackbar.getText().toString());
    }

    @Test
    public void bookmarkIconsAddAndRemoveThePost() throws Exception {
        HomeFragment home = open(null);
        TestSite.waitUntil("feed", () -> HomeFragment.feedItems.size() >= 10);
        finishTasks();
        DatabaseHelper database = new DatabaseHelper(app);

        // Position 1 is the first post, id 140; tapping the empty icon stores it as a bookmark.
        card(home, 1).findViewById(R.id.bookmark_unfill).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(140), database.getBookmarkedEntryIds());
        Article saved = database.getBookmarks().get(0);
        assertEquals("Natural Oils That Slow Hair Fall", saved.getTitle());
        View first = card(home, 1);
        assertEquals(View.VISIBLE, first.findViewById(R.id.bookmark_fill).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.bookmark_unfill).getVisibility());

        // Tapping the filled icon removes the bookmark at once and shows the empty icon again.
        first.findViewById(R.id.bookmark_fill).performClick();
        assertTrue(database.getBookmarkedEntryIds().isEmpty());
        assertEquals(View.VISIBLE, first.findViewById(R.id.bookmark_unfill).getVisibility());
        assertFalse(first.findViewById(R.id.bookmark_fill).isShown());

        // bookmarked again on the first tap after the undo
        card(home, 1).findViewById(R.id.bookmark_unfill).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(140), database.getBookmarkedEntryIds());
        assertEquals(View.VISIBLE, card(home, 1).findViewById(R.id.bookmark_fill).getVisibility());
    }
}
