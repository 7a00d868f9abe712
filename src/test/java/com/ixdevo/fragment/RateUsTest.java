/*
 * Runs MainActivity's drawer rows for Rate Us, Share Us, Contact Us and About Us in one test, on a
 * screen 360 dp wide and 1400 dp high. Each step taps a row and reads what the activity started
 * from its shadow's queue of started intents; rating steps also read the last analytics hit from
 * the application's tracker. row, openRateUs and lastEvent are package-visible statics, so other
 * tests in this package can use them too.
 */
package com.ixdevo.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixdevo.R;
import com.ixdevo.TestSite;
import com.ixdevo.activity.AboutActivity;
import com.ixdevo.activity.MainActivity;
import com.ixdevo.network.AppConfig;
import com.ixdevo.utils.IxdeVoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The drawer's Rate Us (RatingDialog), Share Us, Contact Us and About Us on MainActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class RateUsTest {
    final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void drawerRateShareContactAbout() throws Exception {
        TestSite.start();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The same preference values HomeFragmentTest stores for a returning reader, here without
        // an id list.
        prefs.edit().putString("Done", "FollowCat").putString("OnBoard_Cat", "board_first").commit();
        MainActivity activity = CategoryScreenTest.start(new Intent(app, MainActivity.class)).get();
        RecyclerView drawer = (RecyclerView) activity.findViewById(R.id.drawerList);
        ShadowActivity screen = shadowOf(activity);

        // five stars: the app's store page
        RatingDialog dialog = openRateUs(activity, drawer);
        TextView title = (TextView) dialog.getDialog().findViewById(R.id.dialog_title);
        // The dialog title uses its own typeface rather than the default one.
        assertNotSame(Typeface.DEFAULT, title.getTypeface());
        ((RatingBar) dialog.getDialog().findViewById(R.id.ratingBar1)).setRating(5f);
        // Setting the rating alone starts the store intent; no button is pressed.
        Intent store = screen.getNextStartedActivity();
        assertEquals("market://details?id=com.ixdevo", store.getDataString());
        // The event action holds the rating: "5" on the store path and "2.0" on the feedback path,
        // so the two record it in different forms.
        assertEquals("5", lastEvent().get("&ea"));
        assertEquals("Rated", prefs.getString("key_name", null));

        // two stars: a feedback mail in the mail app's compose screen
        prefs.edit().remove("key_name").commit();
        dialog = openRateUs(activity, drawer);
        ((RatingBar) dialog.getDialog().findViewById(R.id.ratingBar1)).setRating(2f);
        Intent mail = screen.getNextStartedActivity();
        // The feedback mail names the mail app's compose activity directly.
        assertEquals("com.google.android.gm.ComposeActivityGmail", mail.getComponent().getClassName());
        assertArrayEquals(new String[]{"feedback@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("2.0", lastEvent().get("&ea"));
        assertEquals("Rated", prefs.getString("key_name", null));

        // maybe later: the dialog goes, nothing starts
        dialog = openRateUs(activity, drawer);
        dialog.getDialog().findViewById(R.id.maybe_later).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Maybe later dismisses the dialog without starting anything.
        assertFalse(dialog.isAdded());
        assertNull(screen.getNextStartedActivity());

        // Share Us: the app's link; Contact Us: a mail to the feedback address; About Us
        CategoryScreenTest.tap(drawer, row(AppConfig.shareUsTab));
        // The started intent carries the real one in EXTRA_INTENT, as a chooser does; the share
        // text ends with the app's store id.
        Intent share = screen.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.ixdevo"));
        CategoryScreenTest.tap(drawer, row(AppConfig.contactUsTab));
        Intent contact = screen.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:feedback@brightleaf.example", contact.getDataString());
        CategoryScreenTest.tap(drawer, row(AppConfig.aboutUsTab));
        assertEquals(AboutActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Returns the last analytics hit after checking its event category (&ec) is "rating"; &ea is
     * that hit's event action.
     */
    static Map<String, String> lastEvent() {
        List<Map<String, String>> hits = IxdeVoApplication.getInstance().getTracker().getHits();
        assertEquals("rating", hits.get(hits.size() - 1).get("&ec"));
        return hits.get(hits.size() - 1);
    }

    /**
     * Index of the label in the drawer's item array, or -1 when the label is not there.
     */
    static int row(String item) {
        return Arrays.asList(FragmentDrawer.drawerItems).indexOf(item);
    }

    static RatingDialog openRateUs(MainActivity activity, RecyclerView drawer) {
        CategoryScreenTest.tap(drawer, row(AppConfig.rateUsTab));
        // Found through the framework fragment manager under the tag "Rating", not the support
        // one.
        RatingDialog dialog = (RatingDialog) activity.getFragmentManager().findFragmentByTag("Rating");
        assertTrue(dialog.getDialog().isShowing());
        return dialog;
    }
}
