/*
 * Robolectric tests of the category rules behind MainActivity, using CategoryScreenTest's helpers
 * to start it, tap drawer rows and read tabs and pages. They cover which categories DatabaseHelper
 * keeps from a site's terms, how a CategoryFragment's tab slugs and per-tab page counters follow
 * the database and scrolling, how a category deep link opened in SingleArticleActivity is handed
 * to MainActivity, where FeedPagerAdapter places a page, and what the drawer rows, header, custom
 * feed and search open. setUp calls TestSite.start(), stores the "Done" and "OnBoard_Cat"
 * preference values, and clears AppIndex.AppIndexApi.started. Tests that leave fetches running
 * call TestSite.finishTasks() before they return.
 */
package com.ixdevo.fragment;

import static com.ixdevo.fragment.CategoryScreenTest.category;
import static com.ixdevo.fragment.CategoryScreenTest.page;
import static com.ixdevo.fragment.CategoryScreenTest.scrollToEnd;
import static com.ixdevo.fragment.CategoryScreenTest.start;
import static com.ixdevo.fragment.CategoryScreenTest.tabs;
import static com.ixdevo.fragment.CategoryScreenTest.tap;
import static com.ixdevo.fragment.CategoryScreenTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;

import com.google.android.gms.appindexing.AppIndex;
import com.ixdevo.R;
import com.ixdevo.TestSite;
import com.ixdevo.activity.AboutActivity;
import com.ixdevo.activity.FollowCategory;
import com.ixdevo.activity.MainActivity;
import com.ixdevo.activity.SearchActivity;
import com.ixdevo.activity.SingleArticleActivity;
import com.ixdevo.model.Article;
import com.ixdevo.model.Category;
import com.ixdevo.network.AppConfig;
import com.ixdevo.provider.database.DatabaseHelper;
import com.ixdevo.stubs.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the category job rests on: which categories are stored, tab order and paging, deep links. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class CategoryRulesTest {
    /**
     * The application context that intents, preferences and DatabaseHelper use.
     */
    final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSite.start();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("Done", "FollowCat").putString("OnBoard_Cat", "board_first").commit();
        // The started record is static, so it is cleared to stop entries from earlier tests
        // carrying over.
        AppIndex.AppIndexApi.started.clear();
    }

    /**
     * With main set to true, it returns the main category names; otherwise it returns "sub=slug"
     * pairs, for example "Lip=lip-makeup".
     */
    static List<String> names(List<Category> categories, boolean main) {
        List<String> names = new ArrayList<>();
        for (Category c : categories) {
            names.add(main ? c.getMainCategory() : c.getSubCategory() + "=" + c.getSlug());
        }
        return names;
    }

    @Test
    public void childrenOfExcludedParentsAreNotStoredAndTrendingIsAddedUnderNews() throws Exception {
        // a site whose terms hold children of the excluded parents 1 and 9933 besides one of Make Up
        File data = File.createTempFile("site", ".json");
        // The file has no authors or posts, only categories: two top-level parents, one child of
        // each, and Make Up with its child Lip.
        Files.write(data.toPath(), ("{\"authors\":[],\"posts\":[],\"categories\":["
                + "{\"ID\":1,\"name\":\"Uncategorized\",\"slug\":\"uncategorized\",\"parent\":null},"
                + "{\"ID\":9933,\"name\":\"Sponsored\",\"slug\":\"sponsored\",\"parent\":null},"
                + "{\"ID\":6,\"name\":\"Make Up\",\"slug\":\"make-up\",\"parent\":null},"
                + "{\"ID\":11,\"name\":\"Misc\",\"slug\":\"misc\",\"parent\":1},"
                + "{\"ID\":12,\"name\":\"Promo\",\"slug\":\"promo\",\"parent\":9933},"
                + "{\"ID\":13,\"name\":\"Lip\",\"slug\":\"lip-makeup\",\"parent\":6}]}").getBytes(StandardCharsets.UTF_8));
        // The property is set only around StubServer.start and cleared right after, so it is not
        // left set in the JVM for later tests.
        System.setProperty("stub.data", data.getPath());
        StubServer site = StubServer.start(0);
        System.clearProperty("stub.data");
        // baseUrl is static, so every fetch the app makes goes to this server until the finally
        // block runs.
        AppConfig.baseUrl = site.url() + "/wp-json/";
        try {
            MainActivity activity = start(new Intent(app, MainActivity.class)).get();
            DatabaseHelper db = new DatabaseHelper(app);
            // Only Make Up is kept from the file. News is not in the file yet is stored, with
            // Trending as its one subcategory.
            assertEquals(Arrays.asList("Make Up", "News"), names(db.getMainCategories(), true));
            assertEquals(Arrays.asList("Lip=lip-makeup"), names(db.getSubcategories("Make Up"), false));
            assertEquals(Arrays.asList("Trending=trending"), names(db.getSubcategories("News"), false));

            RecyclerView drawer = (RecyclerView) activity.findViewById(R.id.drawerList);
            // The drawer shows Home and Bookmarks, then the stored main categories, then four
            // fixed rows, which puts News at position 3.
            assertEquals(Arrays.asList("Home", "Bookmarks", "Make Up", "News", "Rate Us", "Share Us", "About Us",
                    "Contact Us"), texts(drawer, R.id.title));
            tap(drawer, 3);
            assertEquals(Arrays.asList("LATEST", "Trending"), tabs(category(activity)));
            // the tabs' fetches end before their site stops
            TestSite.finishTasks();
        } finally {
            // The temporary server is stopped even when an assertion fails. TestSite.start() then
            // runs again, as setUp does, since baseUrl still points at the stopped server.
            site.stop();
            TestSite.start();
        }
    }

    @Test
    public void tabsFollowTheDatabaseAndEachTabCountsItsOwnPages() throws Exception {
        // With the default site data, drawer position 3 is Hair Care.
        MainActivity activity = start(new Intent(app, MainActivity.class)).get();
        tap((RecyclerView) activity.findViewById(R.id.drawerList), 3);
        CategoryFragment hair = category(activity);
        // "hair" comes first for the LATEST tab, followed by each subcategory slug in database
        // order. tabSlugs must equal this list exactly.
        List<String> slugs = new ArrayList<>(Arrays.asList("hair"));
        for (Category c : new DatabaseHelper(app).getSubcategories("Hair Care")) {
            slugs.add(c.getSlug());
        }
        assertEquals(slugs, Arrays.asList(hair.tabSlugs));
        // only LATEST has counted its first page
        assertEquals(1, hair.pageNumbers[0]);
        // Index 7 is the Hair Fall tab, whose counter stays at 0 until that tab is first shown.
        assertEquals(0, hair.pageNumbers[7]);

        // the tab "Hair Fall" (12 posts): its first visit counts page 1, its list end asks for page 2
        ((ViewGroup) hair.materialViewPager.getPagerTitleStrip().getChildAt(0)).getChildAt(7).performClick();
        // Idling lets the tab click select the tab and create its page.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hair-fall", hair.tabSlugs[hair.selectedIndex]);
        assertEquals(1, hair.pageNumbers[7]);
        RecyclerView list = page(hair, 7);
        // The first page shows 10 of the 12 posts. Reaching the list end raises the counter to 2
        // before page 2 arrives.
        assertEquals(10, list.getAdapter().getItemCount());
        scrollToEnd(list);
        assertEquals(2, hair.pageNumbers[7]);
        TestSite.waitUntil("page 2 of hair-fall", () -> list.getAdapter().getItemCount() == 12 && !hair.loadingMore);

        // a short last page asks for no more on its own; the next scroll asks for page 3, which is empty
        assertEquals(2, hair.pageNumbers[7]);
        // Page 2 held only 2 posts, so the counter stays at 2 until this scroll asks for page 3.
        // Page 3 is empty, the count stays 12, and LATEST's counter is still 1.
        scrollToEnd(list);
        TestSite.waitUntil("page 3 asked", () -> !hair.loadingMore && hair.pageNumbers[7] == 3);
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals(1, hair.pageNumbers[0]);
    }

    @Test
    public void aCategoryDeepLinkOpensItsSubcategoryTab() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.magazine.example/articles/skin/acne"));
        // SingleArticleActivity does not show a category link; it starts MainActivity with the
        // link's category and subcategory.
        SingleArticleActivity article = Robolectric.buildActivity(SingleArticleActivity.class, link).setup().get();
        Intent handedOver = shadowOf(article).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), handedOver.getComponent().getClassName());

        // The handed-over intent opens Skin Care with the acne tab as the pager's current item.
        MainActivity activity = start(handedOver).get();
        CategoryFragment skin = category(activity);
        assertEquals("Skin Care", skin.categoryName);
        assertEquals("acne", skin.tabSlugs[skin.materialViewPager.getViewPager().getCurrentItem()]);
        assertEquals("Acne", tabs(skin).get(skin.selectedIndex));
        // The returned list is not used; the call only waits for the selected tab's posts before
        // webUri is read.
        page(skin, skin.selectedIndex);
        assertEquals("http://www.beautyblog.example/articles/skin/acne/", skin.webUri.toString());
        // the other tabs' fetches
        TestSite.finishTasks();

        // a subcategory that is no tab opens the category as the drawer does
        link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.magazine.example/articles/skin/no-such-tab"));
        // For an unknown subcategory, selectedIndex is 0, LATEST is current, and webUri carries
        // only the category path.
        handedOver = shadowOf(Robolectric.buildActivity(SingleArticleActivity.class, link).setup().get()).getNextStartedActivity();
        skin = category(Robolectric.buildActivity(MainActivity.class, handedOver).setup().get());
        assertEquals(0, skin.selectedIndex);
        assertEquals("LATEST", tabs(skin).get(skin.materialViewPager.getViewPager().getCurrentItem()));
        assertEquals("http://www.beautyblog.example/articles/skin/", skin.webUri.toString());
        TestSite.finishTasks();
    }

    @Test
    public void aPageIsFoundAtItsTabsIndexAlsoPastATabWithoutPosts() {
        ArrayList<Article> first = new ArrayList<>(Arrays.asList(new Article()));
        ArrayList<Article> third = new ArrayList<>(Arrays.asList(new Article()));
        // There are three tab titles, and the middle tab has null posts. The page holding the
        // third tab's posts is found at 2 rather than 1, so the null tab still counts as a
        // position. AboutActivity only hosts the fragment manager.
        FeedPagerAdapter adapter = new FeedPagerAdapter(Robolectric.buildActivity(AboutActivity.class).setup().get()
                .getSupportFragmentManager(), new String[]{"LATEST", "Acne", "Dry Skin"}, 0, new ArrayList[]{first, null, third}, 0, null);
        PostListFragment page = new PostListFragment();
        page.setPosts(third);
        assertEquals(2, adapter.getItemPosition(page));
    }

    @Test
    public void drawerRowsHeaderCustomFeedAndSearch() throws Exception {
        // Drawer position 1 opens BookmarkFragment, and position 0 brings back HomeFragment with
        // the title "Home".
        MainActivity activity = start(new Intent(app, MainActivity.class)).get();
        RecyclerView drawer = (RecyclerView) activity.findViewById(R.id.drawerList);
        DrawerLayout layout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        ShadowActivity screen = shadowOf(activity);
        tap(drawer, 1);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof BookmarkFragment);
        tap(drawer, 0);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof HomeFragment);
        assertEquals("Home", activity.getSupportActionBar().getTitle());

        // The drawer is opened before each click, so the assertions show that the click itself
        // closed it.
        layout.openDrawer(Gravity.START);
        activity.findViewById(R.id.nav_header_container).performClick();
        // Idling runs the close the click started.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(layout.isDrawerOpen(Gravity.START));
        layout.openDrawer(Gravity.START);
        activity.findViewById(R.id.customFeed).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(layout.isDrawerOpen(Gravity.START));
        // The custom-feed click starts FollowCategory, and the search menu item starts
        // SearchActivity.
        assertEquals(FollowCategory.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());

        screen.clickMenuItem(R.id.action_search);
        assertEquals(SearchActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
        // the home screen's fetches
        TestSite.finishTasks();
    }
}
