/*
 * Checks which intent RatingDialog starts for a given rating, hosting it on AboutActivity rather
 * than MainActivity. rate shows a new dialog under the tag "Rating", idles the main looper so its
 * dialog exists, sets the stars and returns the next started intent, or null when none was
 * started. With checkActivities(true) Robolectric only starts intents that a registered activity
 * resolves, so the activities and filters each test registers decide the result; ShadowBuild sets
 * the device maker for the store choice.
 */
package com.ixdevo.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.RatingBar;

import com.ixdevo.R;
import com.ixdevo.activity.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPackageManager;

/** RatingDialog's rules: the store by device maker, the feedback mail with and without the mail app. */
@RunWith(RobolectricTestRunner.class)
public class RatingRulesTest {

    /** Shows the dialog the way MainActivity's Rate Us does and gives it a rating. */
    static Intent rate(Activity host, float stars) {
        RatingDialog dialog = new RatingDialog();
        dialog.show(host.getFragmentManager(), "Rating");
        shadowOf(Looper.getMainLooper()).idle();
        ((RatingBar) dialog.getDialog().findViewById(R.id.ratingBar1)).setRating(stars);
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void feedbackMailUsesTheComposeScreenElseAPlainSend() throws Exception {
        // activities are checked as on a phone: a plain mail app, no compose screen yet
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName mailApp = new ComponentName("org.example.mail", "org.example.mail.Send");
        packages.addActivityIfNotPresent(mailApp);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("plain/text");
        packages.addIntentFilterForActivity(mailApp, send);
        Activity host = Robolectric.buildActivity(AboutActivity.class).setup().get();

        Intent plain = rate(host, 3f);
        assertEquals(Intent.ACTION_SEND, plain.getAction());
        // No component and the plain/text type: an implicit send, since the compose activity is
        // not installed yet.
        assertNull(plain.getComponent());
        assertEquals("plain/text", plain.getType());
        assertArrayEquals(new String[]{"feedback@mail.example"}, plain.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // the mail app comes (Robolectric resolves even a named activity through its filters)
        ComponentName gmail = new ComponentName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
        packages.addActivityIfNotPresent(gmail);
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataScheme("");
        // A VIEW filter with an empty scheme is enough for Robolectric to resolve the named
        // compose activity.
        packages.addIntentFilterForActivity(gmail, view);
        // 4.5 stars is not five: feedback too
        Intent compose = rate(host, 4.5f);
        assertEquals("com.google.android.gm.ComposeActivityGmail", compose.getComponent().getClassName());
        assertArrayEquals(new String[]{"feedback@mail.example"}, compose.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void fiveStarsWithoutAnAppStoreOnlyCloseTheDialog() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Activity host = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // No store activity is registered, so the five-star intent is not started and rate returns
        // null.
        assertNull(rate(host, 5f));
    }

    @Test
    public void fiveStarsOnAnAmazonDeviceOpenTheAmazonStore() {
        // With this device maker, five stars open that maker's own store instead of the default
        // market.
        ShadowBuild.setManufacturer("Amazon");
        Activity host = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("amzn://apps/android?p=com.ixdevo", rate(host, 5f).getDataString());
    }
}
