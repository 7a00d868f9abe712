/*
 * Helpers shared with CategoryRulesTest, plus one test that follows MainActivity from its first
 * start through the drawer to the Hair Care screen. start waits until the controller holds a new
 * activity instance and then ends pending fetches. texts and tap scroll a RecyclerView and idle
 * the main looper before reading holders, since only laid-out rows have them. page waits until a
 * tab's PostListFragment has a view and an adapter. serverTitles asks the server for the titles
 * the screen is expected to show.
 */
package com.ixdevo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.florent37.materialviewpager.MaterialViewPager;
import com.google.android.gms.appindexing.AppIndex;
import com.ixdevo.R;
import com.ixdevo.TestSite;
import com.ixdevo.activity.MainActivity;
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
import org.robolectric.annotation.Config;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/** The drawer and a category screen, from MainActivity's first start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class CategoryScreenTest {
    final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSite.start();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("Done", "FollowCat").putString("OnBoard_Cat", "board_first").commit();
        AppIndex.AppIndexApi.started.clear();
    }

    /**
     * Starts MainActivity and runs it until it has stored the categories, recreated itself and
     * ended the fetches of its first screen.
     */
    public static ActivityController<MainActivity> start(Intent intent) throws Exception {
        // The first instance is captured before setup(), so the wait can tell when the controller
        // holds a different one.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent);
        MainActivity first = controller.get();
        controller.setup();
        TestSite.waitUntil("the activity recreated", () -> controller.get() != first);
        TestSite.finishTasks();
        return controller;
    }

    /**
     * Scrolls to each index and idles so the row is laid out, then reads the text of view id. It
     * scrolls back to 0 at the end, so callers see the list at the top.
     */
    static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            texts.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString());
        }
        list.scrollToPosition(0);
        return texts;
    }

    /** A finger tap on a drawer row, which the drawer reads through its touch listener. */
    static void tap(RecyclerView list, int position) {
        // The row is scrolled in and laid out before its bounds are read.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // The touch lands at the row's centre: a row at x 0 with width 300 is hit at x 150.
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // DOWN and UP go to the same point 50 ms apart and through the list's own dispatch, so the
        // drawer's touch listener sees an ordinary tap.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * This cast throws ClassCastException if the container holds any other screen.
     */
    static CategoryFragment category(MainActivity activity) {
        return (CategoryFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    static List<String> tabs(CategoryFragment fragment) {
        // The strip's first child holds one TextView per tab, in tab order.
        ViewGroup strip = (ViewGroup) fragment.materialViewPager.getPagerTitleStrip().getChildAt(0);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            tabs.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        return tabs;
    }

    /** The list on the tab's page, once it shows the tab's posts. */
    static RecyclerView page(CategoryFragment fragment, int tab) throws Exception {
        TestSite.waitUntil("posts on tab " + tab, () -> {
            // registeredFragments holds only the pages the pager has created, so the entry is null
            // until then.
            PostListFragment page = (PostListFragment) fragment.pagerAdapter.registeredFragments.get(tab);
            return page != null && page.getView() != null
                    && ((RecyclerView) page.getView().findViewById(R.id.recyclerView)).getAdapter() != null;
        });
        // The fragment is read again after the wait, since the lambda's local cannot be returned.
        return (RecyclerView) fragment.pagerAdapter.registeredFragments.get(tab).getView().findViewById(R.id.recyclerView);
    }

    /** Scrolls the list to its end, as a finger does. */
    static void scrollToEnd(RecyclerView list) {
        // 100000 pixels is more than the lists here are tall, so this lands at the end. Idling
        // runs the scroll listener's work.
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Titles of one page of a category's posts, asked of the server directly (not through
     * JsonFetcher, whose last answer is shared with the app's own fetches).
     */
    static List<String> serverTitles(String slug, int page) throws Exception {
        // Page 1 omits the page parameter; serverTitles("hair", 2) adds "&page=2".
        URL url = new URL(AppConfig.baseUrl + "posts/?filter[category_name]=" + slug + (page > 1 ? "&page=" + page : ""));
        JSONArray posts;
        try (Scanner body = new Scanner(url.openStream(), "UTF-8")) {
            // The "\\A" delimiter makes Scanner return the whole body as one token, and
            // try-with-resources closes the stream.
            posts = new JSONArray(body.useDelimiter("\\A").next());
        }
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < posts.length(); i++) {
            titles.add(posts.getJSONObject(i).getString("title"));
        }
        return titles;
    }

    @Test
    public void drawerListsServerCategoriesAndACategoryShowsItsTabsAndPages() throws Exception {
        ActivityController<MainActivity> controller = start(new Intent(app, MainActivity.class));
        MainActivity activity = controller.get();

        RecyclerView drawer = (RecyclerView) activity.findViewById(R.id.drawerList);
        // Home and Bookmarks come first, then the main categories, then four fixed rows.
        assertEquals(Arrays.asList("Home", "Bookmarks", "Make Up", "Hair Care", "Skin Care", "Hairstyles",
                "Health & Wellness", "Women's Fitness", "News", "Rate Us", "Share Us", "About Us", "Contact Us"),
                texts(drawer, R.id.title));

        tap(drawer, 3);
        CategoryFragment hair = category(activity);
        assertEquals(Arrays.asList("LATEST", "Basic", "Dandruff", "Dry", "Hair Care Ideas", "Hair Care Solutions",
                "Hair Colour", "Hair Fall", "Hair Growth", "Hair Treatment", "Oily"), tabs(hair));
        // the tapped row shows selected
        assertTrue(drawer.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.title).isSelected());

        MaterialViewPager pager = hair.materialViewPager;
        ViewGroup header = (ViewGroup) pager.getChildAt(0);
        // The header background equals the Hair Care colour resource.
        assertEquals(ContextCompat.getColor(app, R.color.hair_care), ((ColorDrawable) header.getBackground()).getColor());

        RecyclerView list = page(hair, 0);
        // Page 1 from the server holds 10 titles, and the list must show the same titles in the
        // same order.
        List<String> expected = serverTitles("hair", 1);
        assertEquals(10, expected.size());
        assertEquals(expected, texts(list, R.id.title));
        // the header then shows the tab's first image
        TestSite.waitUntil("header image", () -> ((ImageView) header.getChildAt(0)).getDrawable() != null);
        TestSite.waitUntil("app index start", () -> AppIndex.AppIndexApi.started.toString().contains("articles/hair"));

        scrollToEnd(list);
        expected.addAll(serverTitles("hair", 2));
        // The wait ends only when the list shows both pages and loadingMore is clear.
        TestSite.waitUntil("page 2 appended", () -> list.getAdapter().getItemCount() == expected.size() && !hair.loadingMore);
        assertEquals(expected, texts(list, R.id.title));
        // a card's bookmark removed, then set again on the next tap
        shadowOf(Looper.getMainLooper()).idle();
        View card = list.findViewHolderForAdapterPosition(0).itemView;
        // The three taps alternate between the two icons. The filled one ends visible, and
        // getBookmarks holds exactly one row.
        card.findViewById(R.id.bookmark_unfill).performClick();
        card.findViewById(R.id.bookmark_fill).performClick();
        card.findViewById(R.id.bookmark_unfill).performClick();
        assertEquals(View.VISIBLE, card.findViewById(R.id.bookmark_fill).getVisibility());
        assertEquals(1, new DatabaseHelper(app).getBookmarks().size());
        // the categories were fetched once: no second recreate
        assertSame(activity, controller.get());
    }
}
