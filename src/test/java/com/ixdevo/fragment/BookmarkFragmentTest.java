/*
 * Robolectric tests of the bookmarks screen reached from MainActivity's drawer, with rows written
 * straight into a DatabaseHelper on the application context. Each bookmark is inserted and then
 * flagged with updateBookmarkFlag(1, id); openBookmarks then starts MainActivity, taps drawer
 * position 1 and checks that BookmarkFragment fills the container. The tests read row text, read
 * marks, the intent a title tap starts, and the list and database after each removal. The tall
 * screen qualifier gives room for the rows to be laid out, so findViewHolderForAdapterPosition
 * finds their holders. The last test reads getBookmarks directly, without starting any activity.
 */
package com.ixdevo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixdevo.R;
import com.ixdevo.TestSite;
import com.ixdevo.activity.MainActivity;
import com.ixdevo.activity.SingleArticleActivity;
import com.ixdevo.model.Article;
import com.ixdevo.network.AppConfig;
import com.ixdevo.provider.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class BookmarkFragmentTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * A single helper per test instance writes the rows that the screen later reads.
     */
    private final DatabaseHelper db = new DatabaseHelper(app);

    /** The drawer's Bookmarks row (position 1) in the main screen, its categories already stored. */
    private AppCompatActivity openBookmarks() throws Exception {
        // TestSite.start() is called here and not in a @Before method, so the database-only test
        // at the end runs without it.
        TestSite.start();
        db.insertCategory("Hair Care", "hair", "Hair Fall");
        // setup() takes the activity through create, start and resume before the drawer tap.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onItemTap(null, 1);
        // the tasks of the home screen it opened with
        TestSite.finishTasks();
        // The test fails right here if drawer position 1 did not put a BookmarkFragment into the
        // container.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof BookmarkFragment);
        return main;
    }

    /**
     * Stores a bookmark with no image and a URL built from the id, for example 11 gives
     * ".../post-11", then sets its flag. A row without the flag stays in the table but is not
     * listed, as the third test shows.
     */
    private void bookmark(int id, String title, String author, String category) {
        db.insertBookmark(id, title, author, null, category, "http://www.site.example/articles/post-" + id);
        db.updateBookmarkFlag(1, id);
    }

    private static View screen(AppCompatActivity host) {
        return host.findViewById(R.id.container_body);
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, and reading
     * itemView then throws.
     */
    private static View row(AppCompatActivity host, int position) {
        RecyclerView list = (RecyclerView) screen(host).findViewById(R.id.recycler_view);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Checks that the filled icon is visible before clicking it, so a tap on a hidden view fails
     * the test. It then idles the main looper, so the removal and the adapter update finish before
     * the caller asserts.
     */
    private static void tapBookmarkIcon(AppCompatActivity host, int position) {
        View icon = row(host, position).findViewById(R.id.bookmark_fill);
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void twoBookmarksAreListedThenRemovedOneByOneUntilTheEmptyView() throws Exception {
        // The stored title contains "&amp;" and the row shows "Oils & Hair", so entities are
        // decoded. Long text is cut to 15 characters plus "...": "Nickname Of The Author" becomes
        // "Nickname Of The..." and "Health & Wellness" becomes "Health & Wellne...". "Ann" is
        // short enough to stay whole.
        bookmark(11, "Oils &amp; Hair", "Nickname Of The Author", "Health & Wellness");
        bookmark(12, "Summer Skin", "Ann", "Skin");
        // Only post 12 is marked read, so the read mark and cardbg appear on the second row and
        // not on the first.
        db.updateReadStatus(1, 12);
        AppCompatActivity host = openBookmarks();

        RecyclerView list = (RecyclerView) screen(host).findViewById(R.id.recycler_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, screen(host).findViewById(R.id.bookmarkText).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        View first = row(host, 0);
        assertEquals("Oils & Hair", text(first, R.id.title));
        assertEquals("Nickname Of The...", text(first, R.id.author));
        assertEquals("Health & Wellne...", text(first, R.id.category));
        assertEquals(View.GONE, first.findViewById(R.id.read).getVisibility());
        View second = row(host, 1);
        assertEquals("Ann", text(second, R.id.author));
        assertEquals(View.VISIBLE, second.findViewById(R.id.read).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.cardbg).getVisibility());

        // the title opens the article at that post, tagged as coming from the bookmarks
        first.findViewById(R.id.title).performClick();
        // Tapping the first title starts SingleArticleActivity with the bookmarks analytics tag,
        // position 0 and the list of both bookmarks.
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(SingleArticleActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("?ref=appBookmark", open.getStringExtra(AppConfig.analyticsKey));
        assertEquals(0, open.getIntExtra(AppConfig.positionKey, -1));
        assertEquals(2, ((ArrayList<?>) open.getSerializableExtra(AppConfig.articlesTab)).size());

        // The first removal takes the count from 2 to 1 and leaves post 12 on top.
        // getBookmarkedEntryIds shows that the tap also cleared the flag in the database.
        tapBookmarkIcon(host, 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Summer Skin", text(row(host, 0), R.id.title));
        assertEquals(Arrays.asList(12), db.getBookmarkedEntryIds());

        // Removing the last row hides the list, shows the empty text and image, and leaves
        // getBookmarks empty.
        tapBookmarkIcon(host, 0);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, screen(host).findViewById(R.id.bookmarkText).getVisibility());
        assertEquals(View.VISIBLE, screen(host).findViewById(R.id.bookmarkedImage).getVisibility());
        assertTrue(db.getBookmarks().isEmpty());
    }

    @Test
    public void aRowReusedForTheNextBookmarkShowsOnlyThatBookmarksMarks() throws Exception {
        // Post 41 is read and post 42 is not. After 41 is removed, the holder at position 0 is
        // reused for 42, so it must reset the read mark, cardbg and bookmark icons rather than
        // keep 41's state.
        bookmark(41, "Read first", "Ann", "Skin");
        db.updateReadStatus(1, 41);
        bookmark(42, "Not read yet", "Ann", "Hair");
        AppCompatActivity host = openBookmarks();
        assertEquals(View.VISIBLE, row(host, 0).findViewById(R.id.read).getVisibility());

        tapBookmarkIcon(host, 0);
        View row = row(host, 0);
        assertEquals("Not read yet", text(row, R.id.title));
        assertEquals(View.GONE, row.findViewById(R.id.read).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.cardbg).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.bookmark_fill).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.bookmark_unfill).getVisibility());
    }

    @Test
    public void rowsKeptInTheTableButNotFlaggedStayOutAndTheEmptyViewShows() throws Exception {
        // Post 21 is flagged and then unflagged, and post 22 is only marked read. The read list
        // still returns [22], so the read status is stored apart from the flag, yet neither row is
        // listed and the empty view shows.
        bookmark(21, "Unbookmarked later", "Ann", "Skin");
        db.updateBookmarkFlag(0, 21);
        db.insertBookmark(22, "Only marked read", "Ann", null, "Hair", "http://www.site.example/articles/post-22");
        db.updateReadStatus(1, 22);
        assertEquals(Arrays.asList(22), db.getReadEntryIds());

        AppCompatActivity host = openBookmarks();
        assertEquals(View.GONE, screen(host).findViewById(R.id.recycler_view).getVisibility());
        assertEquals(View.VISIBLE, screen(host).findViewById(R.id.bookmarkText).getVisibility());
        assertEquals(View.VISIBLE, screen(host).findViewById(R.id.bookmarkedImage).getVisibility());
    }

    @Test
    public void getBookmarksReadsTheColumnsInTheirDeclaredOrder() {
        // Each of the six stored values is checked against the getter for the same argument
        // position, so two columns read in swapped order would fail here.
        db.insertBookmark(31, "Title", "author nickname", "http://img/31.png", "Make Up", "http://www.site.example/articles/p31");
        db.updateBookmarkFlag(1, 31);
        Article article = db.getBookmarks().get(0);
        assertEquals(31, article.getId());
        assertEquals("Title", article.getTitle());
        assertEquals("author nickname", article.getAuthorName());
        assertEquals("http://img/31.png", article.getImage());
        assertEquals("Make Up", article.getCategoryName());
        assertEquals("http://www.site.example/articles/p31", article.getUrl());
    }
}
