/*
 * Tests the rate card that HomeAdapter binds into the home feed. The star rating picks a store
 * prompt or a feedback prompt. Either answer hides the card and stores No_thanks together with the
 * time of the choice in date_firstlaunch. One test reaches the card through a full MainActivity
 * feed; the others build a lone holder with card() inside an AboutActivity host. The card returns
 * only once seven days have passed since the stored time.
 */
package com.ixdevo.adapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.ixdevo.R;
import com.ixdevo.TestSite;
import com.ixdevo.activity.AboutActivity;
import com.ixdevo.activity.MainActivity;
import com.ixdevo.fragment.CategoryScreenTest;
import com.ixdevo.model.Article;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The rate card on the home feed (list index 1): prompts, choices and its seven-day return. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class HomeRateCardTest {
    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
     */
    static final long DAY = 24 * 3600 * 1000L;
    final Context app = RuntimeEnvironment.getApplication();
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @Test
    public void fiveStarsOnTheHomeCardOpenTheStore() throws Exception {
        TestSite.start();
        // Stores Done, OnBoard_Cat and a followed-ids list before MainActivity starts.
        prefs.edit().putString("Done", "FollowCat").putString("OnBoard_Cat", "board_first").putString("IDS", "6,59").commit();
        MainActivity activity = CategoryScreenTest.start(new Intent(app, MainActivity.class)).get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // Waiting for position 3 to be bound means positions 2 and 3 both exist. Only the holder
        // at position 2 shows the rate card.
        TestSite.waitUntil("the feed", () -> list.findViewHolderForAdapterPosition(3) != null);
        HomeFeedHolder card = (HomeFeedHolder) list.findViewHolderForAdapterPosition(2);
        assertEquals(View.VISIBLE, card.rateCard.getVisibility());
        assertEquals(View.GONE, ((HomeFeedHolder) list.findViewHolderForAdapterPosition(3)).rateCard.getVisibility());

        // Five stars swap the rating layout for the store prompt.
        card.ratingBar.setRating(5f);
        assertEquals(View.VISIBLE, card.playStoreLayout.getVisibility());
        assertEquals(View.GONE, card.ratingLayout.getVisibility());
        long before = System.currentTimeMillis();
        card.playYesButton.performClick();
        // Yes opens the market details URI for the app package and hides the card.
        assertEquals("market://details?id=com.ixdevo", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(View.GONE, card.rateCard.getVisibility());
        assertChoiceStored(before);
    }

    void assertChoiceStored(long before) {
        // The stored time must lie between the moment before the click and now, which proves it is
        // the time of the choice. Both keys are then removed so a later check in the same test
        // starts clear.
        assertTrue(prefs.getBoolean("No_thanks", false));
        long date = prefs.getLong("date_firstlaunch", 0);
        assertTrue(date >= before && date <= System.currentTimeMillis());
        prefs.edit().remove("No_thanks").remove("date_firstlaunch").commit();
    }

    /** A fresh card at list index 1, made and bound by HomeAdapter as the home list does. */
    static HomeFeedHolder card(Activity host) {
        // Three articles with fixed text; the image address is never expected to load.
        ArrayList<Article> articles = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Article article = new Article();
            article.setTitle("Post " + i);
            article.setCategoryName("Make Up");
            article.setAuthorName("Anita");
            article.setImage("http://127.0.0.1:9/post.jpg");
            articles.add(article);
        }
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        HomeAdapter adapter = new HomeAdapter(host, articles, 0, 0);
        // Creates a holder of view type 1 and binds it at position 2, the same holder type the
        // home feed uses for the rate card.
        HomeFeedHolder card = (HomeFeedHolder) adapter.createViewHolder(list, 1);
        adapter.bindViewHolder(card, 2);
        return card;
    }

    @Test
    public void twoStarsThenYesOpensTheFeedbackMailAndNoHidesTheCard() throws Exception {
        Activity host = Robolectric.buildActivity(AboutActivity.class).setup().get();
        HomeFeedHolder card = card(host);
        // Two stars show the feedback prompt instead of the store prompt.
        card.ratingBar.setRating(2f);
        assertEquals(View.VISIBLE, card.feedbackLayout.getVisibility());
        long before = System.currentTimeMillis();
        // Yes opens a mail compose activity addressed to the feedback address in EXTRA_EMAIL,
        // hides the card and stores the choice.
        card.feedbackYesButton.performClick();
        Intent mail = shadowOf(host).getNextStartedActivity();
        assertEquals("com.google.android.gm.ComposeActivityGmail", mail.getComponent().getClassName());
        assertArrayEquals(new String[]{"feedback@brightleaf.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(View.GONE, card.rateCard.getVisibility());
        assertChoiceStored(before);

        card = card(host);
        card.ratingBar.setRating(2f);
        // No hides the card and stores the choice without starting any activity.
        card.feedbackNoButton.performClick();
        assertEquals(View.GONE, card.rateCard.getVisibility());
        assertNull(shadowOf(host).getNextStartedActivity());
        assertChoiceStored(before);
    }

    @Test
    public void withoutAnAppStoreTheStoreButtonStillStoresTheChoice() {
        // With activity checking on, Robolectric throws when no activity resolves an intent, as
        // happens when no store app is installed. The button must still hide the card and store
        // the choice.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Activity host = Robolectric.buildActivity(AboutActivity.class).setup().get();
        HomeFeedHolder card = card(host);
        card.ratingBar.setRating(5f);
        long before = System.currentTimeMillis();
        card.playYesButton.performClick();
        assertEquals(View.GONE, card.rateCard.getVisibility());
        assertChoiceStored(before);
    }

    @Test
    public void theCardComesBackOnlyAfterSevenDays() {
        Activity host = Robolectric.buildActivity(AboutActivity.class).setup().get();
        long now = System.currentTimeMillis();
        // One minute short of seven days (604,800,000 − 60,000 ms ago), the new card stays hidden.
        prefs.edit().putBoolean("No_thanks", true).putLong("date_firstlaunch", now - 7 * DAY + 60000).commit();
        assertEquals(View.GONE, card(host).rateCard.getVisibility());
        // One second past seven days, a freshly bound card shows again.
        prefs.edit().putLong("date_firstlaunch", now - 7 * DAY - 1000).commit();
        assertEquals(View.VISIBLE, card(host).rateCard.getVisibility());
    }
}
