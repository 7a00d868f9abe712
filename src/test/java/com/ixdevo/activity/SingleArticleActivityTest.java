/*
 * Opens the article reader in three ways and checks the post it shows, against the TestSite stub.
 * The ways are a home card's article list, site deep links, and the extras a search result passes.
 * Other tests reuse the static helpers. Every activity built by start() is recorded in started.
 * closeAll, run after each test, waits for featured images, destroys the activities and lets
 * TestSite finish cancelled tasks before the next test. setUp stores board_first under OnBoard
 * before any activity opens.
 */
package com.ixdevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdevo.R;
import com.ixdevo.TestSite;
import com.ixdevo.model.Article;
import com.ixdevo.network.AppConfig;
import com.ixdevo.provider.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Reading an article: from a card, and from the site's deep links. */
@RunWith(RobolectricTestRunner.class)
public class SingleArticleActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSite.start();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("OnBoard", "board_first").commit();
    }

    /** The list a home card hands on: post ids with their titles and links, as the feed parses them. */
    public static ArrayList<Article> cardList(int... ids) {
        // Builds one Article per id, in the given order, with a title and address derived from the
        // id so every entry is distinct.
        ArrayList<Article> list = new ArrayList<>();
        for (int id : ids) {
            Article article = new Article();
            article.setId(id);
            article.setTitle("Post " + id);
            article.setUrl("http://www.site.example/articles/post-" + id + "/");
            list.add(article);
        }
        return list;
    }

    public static Intent fromCard(Context context, ArrayList<Article> list, int position) {
        // Packs the list under articlesTab with the chosen position, plus the hdKey and
        // analyticsKey values a home card passes.
        return new Intent(context, SingleArticleActivity.class).putExtra(AppConfig.articlesTab, list)
                .putExtra(AppConfig.positionKey, position).putExtra(AppConfig.hdKey, 0)
                .putExtra(AppConfig.analyticsKey, "?ref=apphome");
    }

    /** The page the user sees. */
    static View page(SingleArticleActivity activity) {
        // Returns the first fragment that has a view and a visible user hint, which is the pager's
        // current page. If there is none it fails at once rather than returning null.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getUserVisibleHint() && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no visible page");
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Static so that helpers called from other test classes register their activities here too.
     * closeAll empties it.
     */
    private static final List<ActivityController<SingleArticleActivity>> started = new ArrayList<>();

    /** Starts the activity; closeAll destroys it, which cancels its pages' tasks. */
    public static SingleArticleActivity start(Intent intent) {
        ActivityController<SingleArticleActivity> controller = Robolectric.buildActivity(SingleArticleActivity.class, intent);
        started.add(controller);
        return controller.setup().get();
    }

    /**
     * Lets each page's featured image finish first: Glide keeps a load whose answer is lost with the
     * test's main looper, and a later test asking for the same image would wait for it for ever.
     */
    public static void closeAll() throws Exception {
        for (ActivityController<SingleArticleActivity> controller : started) {
            for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
                // Fragments without a view have no progress bar and are skipped.
                View progress = fragment.getView() == null ? null : fragment.getView().findViewById(R.id.progress);
                if (progress != null) {
                    TestSite.waitUntil("the featured image", () -> progress.getVisibility() != View.VISIBLE);
                }
            }
            // Walks the lifecycle in order from pause to destroy, which cancels the page tasks as
            // the start() comment states.
            controller.pause().stop().destroy();
        }
        started.clear();
        // the cancelled tasks' fetches end before the next test
        TestSite.finishTasks();
    }

    @After
    public void tearDown() throws Exception {
        closeAll();
    }

    static SingleArticleActivity open(Intent intent) throws Exception {
        SingleArticleActivity activity = start(intent);
        // The post counts as loaded once its title TextView is no longer empty.
        TestSite.waitUntil("the article", () -> !text(page(activity), R.id.name).isEmpty());
        return activity;
    }

    private static int icon(Menu menu, int id) {
        return shadowOf(menu.findItem(id).getIcon()).getCreatedFromResId();
    }

    @Test
    public void cardShowsThePostAndItsMenuSetsAndClearsTheFlags() throws Exception {
        // Position 1 of the list 140, 139, 138 shows post 139, so every flag below is checked
        // against id 139.
        SingleArticleActivity activity = open(fromCard(app, cardList(140, 139, 138), 1));
        View page = page(activity);

        assertEquals("Red Lipstick Shades For Every Skin Tone", text(page, R.id.name));
        assertEquals(" By Meera", text(page, R.id.single_author));
        assertEquals("Mar 11, 2016", text(page, R.id.date));
        assertEquals("Lip", text(page, R.id.single_category));
        // the content's two images on the image host, then a spacer, in place of the featured image
        assertEquals(3, ((ViewGroup) page.findViewById(R.id.imageFragment)).getChildCount());

        Menu menu = ((Toolbar) page.findViewById(R.id.toolbar)).getMenu();
        DatabaseHelper database = new DatabaseHelper(app);
        // Each menu action toggles its flag in the database and swaps the icon; the second round
        // of calls below clears both again.
        menu.performIdentifierAction(R.id.action_bookmarking, 0);
        assertTrue(database.getBookmarkedEntryIds().contains(139));
        assertEquals(R.drawable.ic_bookmark_white_24dp, icon(menu, R.id.action_bookmarking));
        menu.performIdentifierAction(R.id.action_read, 0);
        assertTrue(database.getReadEntryIds().contains(139));
        assertEquals(R.drawable.read_fill, icon(menu, R.id.action_read));

        menu.performIdentifierAction(R.id.action_bookmarking, 0);
        menu.performIdentifierAction(R.id.action_read, 0);
        assertFalse(database.getBookmarkedEntryIds().contains(139));
        assertFalse(database.getReadEntryIds().contains(139));
        assertEquals(R.drawable.ic_bookmark_outline_white_24dp, icon(menu, R.id.action_bookmarking));
        assertEquals(R.drawable.read_unfill, icon(menu, R.id.action_read));
    }

    @Test
    public void deepLinksAndSearchResultsOpenThePostBySlug() throws Exception {
        // A deep link is looked up by the last path segment, its slug.
        View page = page(open(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.magazine.example/articles/healthy-breakfast-diet-tips/"))));
        assertEquals("Healthy Breakfast Diet Tips", text(page, R.id.name));
        // "2016-02-05T13:00:00": the day loses its leading zero
        assertEquals("Feb 5, 2016", text(page, R.id.date));
        // bookmarked with its category, which the bookmarks list shows
        ((Toolbar) page.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_bookmarking, 0);
        // The bookmark just made is the only one, so index 0 is it.
        assertEquals("Diet Tips", new DatabaseHelper(app).getBookmarks().get(0).getCategoryName());

        // A slug under the trending path opens the same way.
        page = page(open(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.magazine.example/trending/trending-now-glass-skin/"))));
        assertEquals("Trending Now: Glass Skin", text(page, R.id.name));

        // The search path needs Search_Check plus the slug path and link extras that
        // SearchActivity sends.
        page = page(open(new Intent(app, SingleArticleActivity.class).putExtra("Search_Check", true)
                .putExtra(AppConfig.searchTitleKey, "/five-minute-messy-bun/")
                .putExtra("LINK", "http://www.site.example/articles/five-minute-messy-bun/")));
        assertEquals("Five Minute Messy Bun", text(page, R.id.name));
    }

    @Test
    public void theArticlesPathOpensAPageAndAnUnknownSlugShowsTheRetryView() throws Exception {
        // A bare articles path does not finish the activity, and its pager holds one page.
        SingleArticleActivity index = start(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.magazine.example/articles/")));
        assertFalse(index.isFinishing());
        assertEquals(1, ((android.support.v4.view.ViewPager) index.findViewById(R.id.explore_viewpager)).getAdapter().getCount());

        SingleArticleActivity unknown = start(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.magazine.example/articles/no-such-post/")));
        // An unknown slug ends with the swipe retry view shown and the progress bar no longer
        // visible.
        TestSite.waitUntil("the retry view", () -> page(unknown).findViewById(R.id.swipe).getVisibility() == View.VISIBLE);
        assertTrue(page(unknown).findViewById(R.id.progress).getVisibility() != View.VISIBLE);
    }

    @Test
    public void categoryPathsGoToTheMainScreenAndBackFromADeepLinkGoesHome() throws Exception {
        Uri category = Uri.parse("http://www.magazine.example/articles/hair/");
        // A category path is forwarded to MainActivity with the original address as article_link,
        // and the reader finishes.
        SingleArticleActivity activity = start(new Intent(Intent.ACTION_VIEW, category));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(category.toString(), next.getStringExtra("article_link"));
        assertTrue(activity.isFinishing());

        Intent deepLink = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.magazine.example/articles/five-minute-messy-bun/"));
        activity = open(deepLink);
        // While the Done preference is unset, back from a deep link opens FollowCategory.
        activity.onBackPressed();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FollowCategory.class.getName(), next.getComponent().getClassName());

        // Once Done is FollowCat, back from the same deep link opens MainActivity instead.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("Done", "FollowCat").commit();
        activity = open(deepLink);
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
