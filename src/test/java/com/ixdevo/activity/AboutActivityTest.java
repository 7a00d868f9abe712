/*
 * Robolectric test of the About Us screen. It checks the toolbar title and taps the licence view
 * to confirm it starts OpenSourceLicense. It then builds that screen from the captured intent to
 * check its eight-entry list. Finally it taps the toolbar's up button and expects About to finish.
 */
package com.ixdevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdevo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** About Us: its toolbar, up navigation and the licence screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void aboutShowsItsTitleGoesUpAndOpensTheLicences() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        Toolbar toolbar = (Toolbar) about.findViewById(R.id.toolbar);
        assertEquals("About Us", toolbar.getTitle().toString());

        about.findViewById(R.id.license).performClick();
        // Robolectric only records started activities, so the next screen is built by hand from
        // this intent below.
        Intent licences = shadowOf(about).getNextStartedActivity();
        assertEquals(OpenSourceLicense.class.getName(), licences.getComponent().getClassName());

        OpenSourceLicense screen = Robolectric.buildActivity(OpenSourceLicense.class, licences).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.license_list);
        assertEquals(8, list.getAdapter().getCount());
        assertEquals("Glide: BSD, part MIT and Apache License 2.0", list.getAdapter().getItem(1).toString());
        // A first child that is a TextView shows that setup laid the list out with its rows.
        assertTrue(list.getChildCount() > 0 && list.getChildAt(0) instanceof TextView);

        // the toolbar's up arrow
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The up arrow is found by type rather than id, so every ImageButton child of the
            // toolbar is clicked.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // Up navigation counts as working here when it has called finish on the activity.
        assertTrue(about.isFinishing());
    }
}
