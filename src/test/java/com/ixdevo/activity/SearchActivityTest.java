/*
 * Exercises the search screen against the TestSite stub server. The tests search by button or
 * keyboard action and check the progress, empty, no-result and offline views, page loading on
 * scroll and opening a result. open() starts TestSite and builds a fresh activity before each
 * test, and the helpers read the RecyclerView's adapter count and holders. Results arrive off the
 * UI thread, so checks wait through TestSite.waitUntil with a condition rather than a single
 * looper idle.
 */
package com.ixdevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdevo.R;
import com.ixdevo.TestSite;
import com.ixdevo.network.AppConfig;
import com.ixdevo.stubs.server.StubServer;
import com.ixdevo.utils.IxdeVoApplication;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * Reassigned by the UTF-8 test to an activity that searches a private stub server.
     */
    private SearchActivity activity;

    @Before
    public void open() throws Exception {
        TestSite.start();
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private RecyclerView list() {
        return (RecyclerView) view(R.id.recycler_view);
    }

    private int listed() {
        // Returns 0 while no adapter is attached, which is the state before any search has
        // returned rows.
        return list().getAdapter() == null ? 0 : list().getAdapter().getItemCount();
    }

    private View row(int position) {
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    private void type(String words) {
        ((EditText) view(R.id.search_text)).setText(words);
    }

    /**
     * Scrolls to the last adapter position, then advances the main looper 50ms so the list's
     * scroll handling can see the end and ask for the next page.
     */
    private void scrollToEnd() {
        list().scrollToPosition(listed() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    @Test
    public void typedWordsAreListedAndScrollingToTheEndAppendsTheNextPage() throws Exception {
        type("natural");
        view(R.id.search_button).performClick();
        // The empty view hides and the progress bar shows as soon as the button is clicked, before
        // any result arrives.
        assertEquals(View.GONE, view(R.id.empty_view).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.progressBar).getVisibility());
        // The first page of "natural" holds 10 rows, and the progress bar is hidden once they are
        // listed.
        TestSite.waitUntil("first page", () -> listed() == 10);
        assertEquals(View.GONE, view(R.id.progressBar).getVisibility());
        assertEquals("Natural Oils That Slow Hair Fall", ((TextView) row(0).findViewById(R.id.result_title)).getText().toString());
        assertTrue(((TextView) row(0).findViewById(R.id.result_snippet)).getText().length() > 0);
        // The search also records a tracker hit. Its &cd value must be the site's search-results
        // address with q=natural.
        boolean tracked = false;
        for (Map<String, String> hit : IxdeVoApplication.getInstance().getTracker().getHits()) {
            tracked |= "http://www.site.example/search-results/?q=natural".equals(hit.get("&cd"));
        }
        assertTrue(tracked);

        scrollToEnd();
        // the page is appended off the UI thread; its footer hides when it is done
        TestSite.waitUntil("second page", () -> listed() == 15 && view(R.id.next_page_progress).getVisibility() == View.GONE);
        // Fifteen distinct urls show the appended page added 5 new results rather than repeating
        // the first 10.
        Set<String> links = new HashSet<>();
        for (int i = 0; i < 15; i++) {
            links.add(activity.results.get(i).getUrl());
        }
        assertEquals(15, links.size());

        // the last page names no next page, so the end of the list asks for nothing more
        scrollToEnd();
        // The sleep gives any request that was wrongly issued time to return before the looper
        // drains. The footer must stay hidden and the count must stay at 15.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, view(R.id.next_page_progress).getVisibility());
        assertEquals(15, listed());
    }

    @Test
    public void aSecondSearchOnTheSameScreenShowsOnlyItsOwnRows() throws Exception {
        type("hair fall");
        view(R.id.search_button).performClick();
        TestSite.waitUntil("first search", () -> listed() == 10);

        type("acne");
        ((EditText) view(R.id.search_text)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSite.waitUntil("second search", () -> view(R.id.progressBar).getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = new ArrayList<>();
        // Child views are what the list actually lays out, so leftover rows from the first search
        // would appear here beside the two acne titles.
        for (int i = 0; i < list().getChildCount(); i++) {
            rows.add(((TextView) list().getChildAt(i).findViewById(R.id.result_title)).getText().toString());
        }
        assertEquals(Arrays.asList("Natural Ways To Calm Acne", "Acne Scars And What Fades Them"), rows);
    }

    @Test
    public void anEmptyFieldToastsAndWordsWithoutHitsShowTheNoResultView() throws Exception {
        // An empty field only shows a toast, and the progress bar never appears.
        view(R.id.search_button).performClick();
        assertEquals("Plz enter the text you want to search", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view(R.id.progressBar).getVisibility());

        // "zebra" has no hits in the stub data, so the no-result view shows and the list stays
        // empty.
        type("zebra");
        EditText field = (EditText) view(R.id.search_text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSite.waitUntil("no-result view", () -> view(R.id.no_result_view).getVisibility() == View.VISIBLE);
        assertEquals(0, listed());
        assertEquals(View.GONE, view(R.id.progressBar).getVisibility());
    }

    @Test
    public void offlineShowsTheOfflineViewWhoseRetryRepeatsTheSearch() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so the test can restore it; setting null makes the
        // activity see no connection.
        NetworkInfo online = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        type("hair fall diet");
        view(R.id.search_button).performClick();
        TestSite.waitUntil("offline view", () -> view(R.id.offline_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(R.id.progressBar).getVisibility());
        assertEquals(0, listed());

        shadowOf(manager).setActiveNetworkInfo(online);
        // Retry repeats the search for the words still in the field, now online, and it yields one
        // row.
        view(R.id.retry).performClick();
        // the row is added off the UI thread; the offline view hides when the search is done
        TestSite.waitUntil("results after retry", () -> listed() == 1 && view(R.id.offline_view).getVisibility() == View.GONE);
    }

    @Test
    public void resultsAreReadAsUtf8AndAResultWithoutAPageLinkIsLeftOut() throws Exception {
        // Writes a small dataset. The first post has ogUrl false and must be left out, and the
        // second has a non-ASCII title that must survive decoding.
        File data = File.createTempFile("site", ".json");
        Files.write(data.toPath(), ("{\"authors\":[],\"categories\":[],\"posts\":["
                + "{\"ID\":1,\"slug\":\"lip-care\",\"title\":\"Lip Care\",\"excerpt\":\"\",\"content\":\"\",\"ogUrl\":false},"
                + "{\"ID\":2,\"slug\":\"creme-lip-tint\",\"title\":\"Crème Lip Tint\",\"excerpt\":\"\",\"content\":\"\"}]}")
                .getBytes(StandardCharsets.UTF_8));
        // The stub.data property is set only while this server starts and is cleared at once, so
        // later servers are not given this file.
        System.setProperty("stub.data", data.getPath());
        StubServer site = StubServer.start(0);
        System.clearProperty("stub.data");
        // Points the search at this server before the fresh activity is built below.
        AppConfig.searchUrl = site.url() + "/customsearch/v1?q=";
        try {
            activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
            type("lip");
            view(R.id.search_button).performClick();
            TestSite.waitUntil("the search", () -> view(R.id.progressBar).getVisibility() == View.GONE);
            assertEquals(View.GONE, view(R.id.no_result_view).getVisibility());
            assertEquals(1, listed());
            assertEquals("Crème Lip Tint", ((TextView) row(0).findViewById(R.id.result_title)).getText().toString());
        } finally {
            // Stops the private server and starts TestSite again, as setup does before every test.
            site.stop();
            TestSite.start();
        }
    }

    @Test
    public void aResultOpensTheArticleWithItsPathAndLink() throws Exception {
        type("nude lip");
        view(R.id.search_button).performClick();
        TestSite.waitUntil("result", () -> listed() == 1);
        // Clicking a result starts the article reader with Search_Check set, the slug path under
        // searchTitleKey and the full address under LINK.
        row(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleArticleActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("Search_Check", false));
        assertEquals("/nude-lip-liner-tricks/", intent.getStringExtra(AppConfig.searchTitleKey));
        assertEquals("http://www.site.example/articles/nude-lip-liner-tricks/", intent.getStringExtra("LINK"));
    }
}
