/*
 * Drives the category-picking screen under Robolectric on a tall 360dp screen and checks its five
 * rows, the follow overlay each row opens, the pendingIds string and the Done button. Every test
 * builds the activity through open(), which drains the main looper so the adapter's rows exist,
 * then reaches rows by adapter position with row() and click(). A followed row shows its tick
 * button and a visible trans_bg overlay filled with tag cards. pendingIds is the comma-joined list
 * that Done stores under IDS. What Done does afterwards depends on whether the list changed and on
 * the splash extra.
 */
package com.ixdevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevo.R;
import com.ixdevo.fragment.HomeFragment;
import com.ixdevo.model.Article;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class FollowCategoryTest {
    /**
     * Application context used to build intents, read both preference stores and resolve colour
     * resources.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The no-argument form sets splash=true, the same extra SplashActivity passes, so these tests
     * see the first-launch behaviour.
     */
    private FollowCategory open() {
        return open(new Intent(app, FollowCategory.class).putExtra("splash", true));
    }

    private FollowCategory open(Intent intent) {
        // setup() runs create, start and resume. The looper idle after it lets posted layout and
        // binding run; without it findViewHolderForAdapterPosition can return null.
        FollowCategory activity = Robolectric.buildActivity(FollowCategory.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Only laid-out rows have holders. The 1400dp-tall qualifier keeps all five rows on screen, so
     * positions 0 to 4 are always found.
     */
    private static View row(FollowCategory activity, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Idles after the click so any work the click posts has run before the caller checks
     * visibility or pendingIds.
     */
    private static void click(FollowCategory activity, int position, int id) {
        row(activity, position).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the resource id Robolectric recorded when the drawable was created, so images and
     * icons can be compared with R.drawable ids.
     */
    private static int resId(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void fromSplashFollowingACategoryAndDoneOpensHome() {
        // Seeds a stored feed and one home article so the end of the test can prove that Done with
        // the splash extra clears both.
        app.getSharedPreferences("FEED_PREF", 0).edit().putString("Initial_Feed", "[]").commit();
        HomeFragment.feedItems.add(new Article());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash waits three seconds before starting this screen. The intent it started is
        // reused so the activity gets exactly its extras.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        FollowCategory activity = open(shadowOf(splash).getNextStartedActivity());
        View done = activity.findViewById(R.id.done);
        assertEquals(View.GONE, done.getVisibility());

        String[] titles = {"MAKE UP", "HAIR CARE", "SKIN CARE", "HAIR STYLES", "HEALTH & WELLNESS"};
        int[] images = {R.drawable.make_up, R.drawable.hair_care, R.drawable.skin_care, R.drawable.hair_styles, R.drawable.fitness};
        int[] colours = {R.color.makeup, R.color.haircare, R.color.skincare, R.color.hair_styles, R.color.health_wellness};
        // Each of the five rows is checked in order for title, image and background colour,
        // matched by index across the three arrays.
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], ((TextView) row(activity, i).findViewById(R.id.list_item)).getText().toString());
            // the adapter renumbers cat_image to the row position, so it is found beside cat_title
            ImageView image = (ImageView) ((ViewGroup) row(activity, i).findViewById(R.id.cat_title).getParent()).getChildAt(0);
            assertEquals(images[i], resId(image.getDrawable()));
            assertEquals(ContextCompat.getColor(app, colours[i]), ((ColorDrawable) image.getBackground()).getColor());
        }

        // Following row 1 fills its overlay with 10 cards, swaps plus for tick and shows Done. It
        // also appends 59 to the 1000,1000 prefix of pendingIds.
        click(activity, 1, R.id.fabPlus);
        ViewGroup overlay = (ViewGroup) row(activity, 1).findViewById(R.id.trans_bg);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(10, overlay.getChildCount());
        assertEquals(View.VISIBLE, row(activity, 1).findViewById(R.id.fabTick).getVisibility());
        assertEquals(View.GONE, row(activity, 1).findViewById(R.id.fabPlus).getVisibility());
        assertEquals(View.VISIBLE, done.getVisibility());
        assertEquals("1000,1000,59", activity.pendingIds);

        // Card 2 is a CardView wrapping a TextView. Its right compound drawable (index 2) is the
        // tick while selected and the plus otherwise, so two clicks restore it.
        TextView card = (TextView) ((CardView) overlay.getChildAt(2)).getChildAt(0);
        assertEquals(" Dry", card.getText().toString());
        assertEquals(R.drawable.ic_done_black_18dp, resId(card.getCompoundDrawables()[2]));
        overlay.getChildAt(2).performClick();
        assertEquals(R.drawable.ic_add_black_18dp, resId(card.getCompoundDrawables()[2]));
        overlay.getChildAt(2).performClick();
        assertEquals(R.drawable.ic_done_black_18dp, resId(card.getCompoundDrawables()[2]));

        // From the splash path Done stores pendingIds under IDS and sets Done to FollowCat. It
        // then empties FEED_PREF and feedItems, starts MainActivity and finishes.
        done.performClick();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals("1000,1000,59", prefs.getString("IDS", null));
        assertEquals("FollowCat", prefs.getString("Done", null));
        assertTrue(app.getSharedPreferences("FEED_PREF", 0).getAll().isEmpty());
        assertTrue(HomeFragment.feedItems.isEmpty());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tickUnfollowsAndDoneHidesWhenNoneIsFollowed() {
        FollowCategory activity = open();
        View done = activity.findViewById(R.id.done);
        click(activity, 0, R.id.fabPlus);
        click(activity, 4, R.id.fabPlus);
        // Ids are appended in click order: row 0 adds 6, then row 4 adds 9701.
        assertEquals("1000,1000,6,9701", activity.pendingIds);

        // The tick unfollows only its own row. It hides and empties that overlay and removes just
        // that row's id, and Done stays while another row is followed.
        click(activity, 0, R.id.fabTick);
        ViewGroup overlay = (ViewGroup) row(activity, 0).findViewById(R.id.trans_bg);
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(0, overlay.getChildCount());
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.fabPlus).getVisibility());
        assertEquals("1000,1000,9701", activity.pendingIds);
        assertEquals(View.VISIBLE, done.getVisibility());

        // Removing the last followed id leaves only the 1000,1000 prefix, and Done hides again.
        click(activity, 4, R.id.fabTick);
        assertEquals("1000,1000", activity.pendingIds);
        assertEquals(View.GONE, done.getVisibility());

        activity.findViewById(R.id.close_cat).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "w60dp-h1400dp")
    public void cardsWiderThanTheOverlayEachStartARow() {
        FollowCategory activity = open();
        // the row's title and its + button build the cards each their own way
        for (int[] tap : new int[][]{{0, R.id.list_item}, {1, R.id.fabPlus}}) {
            click(activity, tap[0], tap[1]);
            ViewGroup overlay = (ViewGroup) row(activity, tap[0]).findViewById(R.id.trans_bg);
            assertTrue(overlay.getChildAt(0).getWidth() >= overlay.getWidth());
            RelativeLayout.LayoutParams first = (RelativeLayout.LayoutParams) overlay.getChildAt(0).getLayoutParams();
            RelativeLayout.LayoutParams second = (RelativeLayout.LayoutParams) overlay.getChildAt(1).getLayoutParams();
            assertEquals(0, first.getRule(RelativeLayout.BELOW));
            assertEquals(overlay.getChildAt(0).getId(), second.getRule(RelativeLayout.BELOW));
        }
    }

    @Test
    public void reopenedShowsSavedRowsAsFollowedAndUnchangedDoneOnlyFinishes() {
        // Seeds IDS as if categories were already saved, so row 1 binds as followed and Done shows
        // at launch.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("IDS", "1000,1000,59").commit();
        FollowCategory activity = open();
        assertEquals(View.VISIBLE, row(activity, 1).findViewById(R.id.fabTick).getVisibility());
        assertEquals(View.VISIBLE, row(activity, 1).findViewById(R.id.trans_bg).getVisibility());
        assertEquals(View.GONE, row(activity, 0).findViewById(R.id.fabTick).getVisibility());
        View done = activity.findViewById(R.id.done);
        assertEquals(View.VISIBLE, done.getVisibility());

        // With IDS unchanged, Done only finishes. It starts no activity and leaves the Done
        // preference unset, even though the intent carries the splash extra.
        done.performClick();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(app).getString("Done", ""));
    }
}
