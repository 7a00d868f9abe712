/*
 * Robolectric tests of the article page: how ArticleFragment picks image URLs out of post HTML,
 * the related-posts row it builds once a SingleArticleActivity opens from a card list, and the
 * views it shows for a missing post or no network. Before each test, setUp calls TestSite.start()
 * and stores an "OnBoard" preference; after each test, tearDown calls closeAll() from
 * SingleArticleActivityTest. Tests that start an activity use visible() to find the page on
 * screen, then wait with TestSite.waitUntil for the asynchronous load before they assert.
 * setOnline changes the shadow ConnectivityManager's active network, so the fragment sees the
 * network state the test chooses.
 */
package com.ixdevo.fragment;

import static com.ixdevo.activity.SingleArticleActivityTest.cardList;
import static com.ixdevo.activity.SingleArticleActivityTest.closeAll;
import static com.ixdevo.activity.SingleArticleActivityTest.fromCard;
import static com.ixdevo.activity.SingleArticleActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.ixdevo.R;
import com.ixdevo.TestSite;
import com.ixdevo.activity.SingleArticleActivity;
import com.ixdevo.model.Article;
import com.ixdevo.network.AppConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The rules an article page rests on: its content's images, its related posts, the offline view. */
@RunWith(RobolectricTestRunner.class)
public class ArticleRulesTest {
    /**
     * The application context that preferences, fromCard and the connectivity shadow all use.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSite.start();
        // commit() writes the value synchronously, so it is stored before the test's activity
        // reads preferences.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("OnBoard", "board_first").commit();
    }

    @After
    public void tearDown() throws Exception {
        // As an @After method, this runs after every test, including one whose assertion failed.
        closeAll();
    }

    /**
     * Returns the first ArticleFragment whose user-visible hint is true, which is the page on
     * screen and not a neighbour the pager keeps alive. If no page qualifies, it throws
     * AssertionError, so the test fails at this lookup rather than later on a null.
     */
    private static ArticleFragment visible(SingleArticleActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getUserVisibleHint() && fragment instanceof ArticleFragment) {
                return (ArticleFragment) fragment;
            }
        }
        throw new AssertionError("no visible page");
    }

    /**
     * Online sets a connected Wi-Fi NetworkInfo (type TYPE_WIFI, subtype 0, available). Offline
     * sets a null active network, which is what getActiveNetworkInfo() returns when the device has
     * no network.
     */
    private static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void imageUrlsAreEachJpgOrGifSourceOnTheImageHostInPageOrder() {
        // Of the five img tags, three are kept: the jpg and the gif on the same host, in page
        // order. Both http and https are accepted, and the repeated a-1.jpg appears twice because
        // nothing removes duplicates. The jpg on another host and the png are dropped.
        ArticleFragment fragment = new ArticleFragment();
        fragment.extractImageUrls("<p><img src=\"http://www.beautymag.example/uploads/a-1.jpg\" alt=\"one\"></p>"
                + "<p><img src=\"https://www.beautymag.example/uploads/b.gif\"></p>"
                + "<img src=\"http://www.other.example/c.jpg\"><img src=\"http://www.beautymag.example/d.png\">"
                + "<img src=\"http://www.beautymag.example/uploads/a-1.jpg\">");
        assertEquals(Arrays.asList("http://www.beautymag.example/uploads/a-1.jpg",
                "https://www.beautymag.example/uploads/b.gif", "http://www.beautymag.example/uploads/a-1.jpg"),
                fragment.imageUrls);

        // The same fragment is called again with HTML that has no images. Its list goes from 3
        // entries to 0, so each call replaces imageUrls rather than appending to it.
        fragment.extractImageUrls("<p>no pictures</p>");
        assertEquals(0, fragment.imageUrls.size());
    }

    @Test
    public void relatedPostsAreTheRestOfTheListThenTheCategorysPostsWithoutTheOneShown() throws Exception {
        // The card list is 140, 139, 138 and the activity opens at index 1, which is post 139.
        SingleArticleActivity activity = start(fromCard(app, cardList(140, 139, 138), 1));
        ArticleFragment fragment = visible(activity);
        // Lip lists 139 (the post shown), 130 and 114
        TestSite.waitUntil("the category's posts", () -> fragment.relatedArticles.size() == 4);
        List<Integer> ids = new ArrayList<>();
        for (Article article : fragment.relatedArticles) {
            ids.add(article.getId());
        }
        // The expected order is the other cards in list order (140, 138), then the category's
        // posts (130, 114) with 139 left out, for 4 in all.
        assertEquals(Arrays.asList(140, 138, 130, 114), ids);

        // the row shows them, and a tap opens the tapped one
        View row = fragment.horizontalScrollView.getChildAt(0);
        // The row has one child per related article, 4 here.
        assertEquals(4, ((ViewGroup) row).getChildCount());
        ((ViewGroup) row).getChildAt(2).findViewById(R.id.similarImage).performClick();
        // The started intent's position extra is the tapped child's index, 2.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleArticleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra(AppConfig.positionKey, -1));
    }

    @Test
    public void aPostTheSiteNoLongerHasShowsTheRetryViewNotAnotherPost() throws Exception {
        // A post that exists is loaded first, so the load path is known to work in this run. The
        // empty title checked below therefore comes from the missing post itself.
        ArticleFragment read = visible(start(fromCard(app, cardList(137), 0)));
        TestSite.waitUntil("the post", () -> read.titleView.getText().length() > 0);

        ArticleFragment gone = visible(start(fromCard(app, cardList(99999), 0)));
        TestSite.waitUntil("the retry view", () -> gone.swipeLayout.getVisibility() == View.VISIBLE);
        // The title stays empty, so the fragment did not fall back to showing some other post.
        assertEquals(0, gone.titleView.getText().length());
    }

    @Test
    public void offlineShowsTheNoNetworkViewAndRetryLoadsThePost() throws Exception {
        // The network is set off before the activity starts, so the very first load finds no
        // network.
        setOnline(false);
        SingleArticleActivity activity = start(fromCard(app, cardList(137), 0));
        ArticleFragment fragment = visible(activity);
        TestSite.waitUntil("the no-network view", () -> fragment.swipeLayout.getVisibility() == View.VISIBLE);
        // While the no-network view shows, the sliding panel is hidden.
        assertEquals(View.GONE, fragment.slidingPanel.getVisibility());

        setOnline(true);
        // The network is switched back on before the retry tap, so the fetch that the tap starts
        // can succeed.
        fragment.getView().findViewById(R.id.retry).performClick();
        TestSite.waitUntil("the post", () -> fragment.titleView.getText().length() > 0);
        assertEquals("Why Hair Falls More In Monsoon", fragment.titleView.getText().toString());
        // After a successful retry, the two views swap back: the retry view is hidden and the
        // panel is shown.
        assertEquals(View.GONE, fragment.swipeLayout.getVisibility());
        assertEquals(View.VISIBLE, fragment.slidingPanel.getVisibility());
    }
}
