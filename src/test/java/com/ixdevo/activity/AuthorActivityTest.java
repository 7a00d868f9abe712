/*
 * Robolectric tests of AuthorActivity against the server TestSite starts before each test. Helpers
 * build the intent a home card sends, open the screen and wait for loading to end, read the post
 * count, and scroll the recycler. Another helper extracts the bitmap Glide loaded. The tests cover
 * the author URL each kind of start requests, bookmarking, the round avatar and opening an
 * article. They also cover paging at the end of the list, back navigation after a deep link, and
 * the offline retry view and snackbar.
 */
package com.ixdevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.ixdevo.R;
import com.ixdevo.TestSite;
import com.ixdevo.model.Article;
import com.ixdevo.network.AppConfig;
import com.ixdevo.provider.database.DatabaseHelper;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AuthorActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Base URL of the test server, set before each test so the avatar links cardList builds point
     * at it.
     */
    private String server;

    @Before
    public void startServer() throws Exception {
        // TestSite.start launches the server only once but repoints the AppConfig URLs each call,
        // so every test reaches the same server.
        server = TestSite.start();
    }

    /** A home card's list: each post carries its author's ID, slug, nickname and avatar as the feed parses them. */
    private ArrayList<Article> cardList(int size, int position, int authorId, String slug, String nickname) {
        ArrayList<Article> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            Article article = new Article();
            // Only the entry at position carries the author under test; every other entry gets a
            // fixed other author with ID 6. The activity therefore has to pick its author by
            // position, e.g. cardList(15, 12, ...) puts it at index 12.
            boolean author = i == position;
            article.setAuthorId(author ? authorId : 6);
            article.setAuthorSlug(author ? slug : "lina-dsouza");
            article.setAuthorName(author ? nickname : "Lina");
            article.setAuthorAvatar(server + "/images/avatar-" + (author ? slug : "lina-dsouza") + ".png");
            list.add(article);
        }
        return list;
    }

    private Intent fromCard(ArrayList<Article> list, int position) {
        // The list travels as a Serializable extra with the tapped position and the card's
        // analytics suffix.
        return new Intent(app, AuthorActivity.class).putExtra(AppConfig.authorArticlesKey, list)
                .putExtra(AppConfig.positionKey, position).putExtra(AppConfig.authorAnalyticsKey, "?ref=apphome");
    }

    private AuthorActivity open(Intent intent) throws Exception {
        AuthorActivity activity = Robolectric.buildActivity(AuthorActivity.class, intent).setup().get();
        // setup returns before the posts arrive from background work, so this polls, up to
        // TestSite's 15 seconds, until the progress bar is gone.
        TestSite.waitUntil("the author's posts", () -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return activity;
    }

    private static String count(AuthorActivity activity) {
        return ((TextView) activity.findViewById(R.id.nofArticles)).getText().toString();
    }

    private static View card(AuthorActivity activity, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // A RecyclerView binds holders only for rows in view, so it scrolls to the row and idles
        // the looper first. Without that, findViewHolderForAdapterPosition could return null.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void scrollToEnd(AuthorActivity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // One large distance reaches the last row; idling lets the scroll listener run and ask for
        // the next page.
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The image Glide set, drawn on its own once loaded (it cross-fades in from the placeholder). */
    private static Bitmap loaded(ImageView view) {
        Drawable drawable = view.getDrawable();
        // During the cross-fade the view holds a TransitionDrawable whose layer 1 is the loaded
        // image and layer 0 the placeholder.
        if (drawable instanceof TransitionDrawable) {
            drawable = ((TransitionDrawable) drawable).getDrawable(1);
        }
        // Anything else means the load has not finished, and the null return makes waitUntil poll
        // again.
        if (!(drawable instanceof GlideDrawable)) {
            return null;
        }
        Rect bounds = drawable.getBounds();
        Bitmap bitmap = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Translating by the bounds' origin draws the image at 0,0 even when its bounds are
        // offset.
        canvas.translate(-bounds.left, -bounds.top);
        drawable.draw(canvas);
        return bitmap;
    }

    private static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Either a connected Wi-Fi network or no active network at all, which the offline test
        // relies on.
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void cardOpensTheAuthorsPostsWithCountTitleAndRoundAvatar() throws Exception {
        // Three posts with the author at index 1, opened from position 1.
        AuthorActivity activity = open(fromCard(cardList(3, 1, 3, "anita-rao", "Anita"), 1));

        // The count label shows the size of the server's first page, ten posts.
        assertEquals("10", count(activity));
        assertEquals("Anita", activity.collapsingToolbar.getTitle().toString());
        View first = card(activity, 0);
        assertEquals("Natural Oils That Slow Hair Fall", ((TextView) first.findViewById(R.id.title)).getText().toString());
        assertEquals("Hair Fall", ((TextView) first.findViewById(R.id.category)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.bookmark_unfill).getVisibility());
        first.findViewById(R.id.bookmark_unfill).performClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.bookmark_fill).getVisibility());
        // Tapping the empty bookmark swaps the icon and stores the first card's post, ID 140, in
        // the database.
        assertTrue(new DatabaseHelper(app).getBookmarkedEntryIds().contains(140));
        // removed, then bookmarked again on the next tap
        first.findViewById(R.id.bookmark_fill).performClick();
        first.findViewById(R.id.bookmark_unfill).performClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.bookmark_fill).getVisibility());
        assertTrue(new DatabaseHelper(app).getBookmarkedEntryIds().contains(140));

        TestSite.waitUntil("the post's image", () -> loaded((ImageView) first.findViewById(R.id.cardImage)) != null);
        TestSite.waitUntil("the round avatar", () -> loaded(activity.profileImage) != null);
        Bitmap avatar = loaded(activity.profileImage);
        // The shift by 24 reads alpha. The top-left pixel lies outside the drawn circle, so it is
        // 0, while the centre is 0xff; that proves the round transform ran.
        assertEquals(0, avatar.getPixel(0, 0) >>> 24);
        assertEquals(0xff, avatar.getPixel(avatar.getWidth() / 2, avatar.getHeight() / 2) >>> 24);

        first.findViewById(R.id.title).performClick();
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleArticleActivity.class.getName(), article.getComponent().getClassName());
        // An article opened from here carries this screen's own suffix, not the card's
        // ?ref=apphome.
        assertEquals("?ref=appauthor", article.getStringExtra(AppConfig.analyticsKey));
        assertEquals(0, article.getIntExtra(AppConfig.positionKey, -1));
        // It hands over the tapped index and the whole loaded page of ten posts.
        assertEquals(10, ((ArrayList<?>) article.getSerializableExtra(AppConfig.articlesTab)).size());
    }

    @Test
    public void eachStartAsksForItsAuthor() throws Exception {
        AuthorActivity card = open(fromCard(cardList(1, 0, 4, "meera-kapoor", "Meera"), 0));
        // A card start asks by numeric author ID; the message argument prints the URL if the check
        // fails.
        assertTrue(card.authorUrl, card.authorUrl.endsWith("posts/?filter[author]=4"));
        assertEquals("10", count(card));

        // From an article only the slug and name arrive, so the request filters by author_name
        // instead of ID.
        AuthorActivity fromArticle = open(new Intent(app, AuthorActivity.class)
                .putExtra("Author_Slug", "sara-thomas").putExtra("Author_Name", "Sara"));
        assertTrue(fromArticle.authorUrl, fromArticle.authorUrl.endsWith("posts/?filter[author_name]=sara-thomas"));
        assertEquals("9", count(fromArticle));
        assertEquals("Sara", fromArticle.collapsingToolbar.getTitle().toString());

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.beautyportal.example/members/meera-kapoor"));
        // A VIEW intent on a members link supplies the slug as its last path segment.
        AuthorActivity deepLink = open(link);
        assertTrue(deepLink.authorUrl, deepLink.authorUrl.endsWith("posts/?filter[author_name]=meera-kapoor"));
        assertEquals("10", count(deepLink));
        // nobody passed the nickname: it comes from the loaded posts
        assertEquals("Meera", deepLink.collapsingToolbar.getTitle().toString());

        // back from a deep link: FollowCategory before the categories are followed, MainActivity after
        deepLink.onBackPressed();
        Intent next = shadowOf(deepLink).getNextStartedActivity();
        assertEquals(FollowCategory.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("splash", false));
        // Setting the Done preference to FollowCat is what switches back navigation to
        // MainActivity.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("Done", "FollowCat").commit();
        AuthorActivity followed = open(link);
        followed.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(followed).getNextStartedActivity().getComponent().getClassName());
        assertTrue(followed.isFinishing());

        // a member without posts: an empty list and no title
        AuthorActivity nobody = open(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.beautyportal.example/members/no-posts-yet")));
        assertEquals("0", count(nobody));
        // An unknown slug yields zero posts, and the retry view stays hidden.
        assertEquals(View.GONE, nobody.findViewById(R.id.imageFragment).getVisibility());
    }

    @Test
    public void scrollingToTheEndOfTenPostsLoadsPageTwoOnlyThen() throws Exception {
        AuthorActivity activity = open(fromCard(cardList(1, 0, 3, "anita-rao", "Anita"), 0));
        assertEquals("10", count(activity));
        scrollToEnd(activity);
        // Page 2 adds four posts, taking the count from 10 to 14.
        TestSite.waitUntil("page 2", () -> count(activity).equals("14"));
        // page 2 of Anita's posts, appended after page 1
        assertEquals(112, activity.articleList.get(10).getId());
        assertEquals(103, activity.articleList.get(13).getId());
        // The footer is hidden once page 2 has arrived.
        assertEquals(View.GONE, activity.findViewById(R.id.footer_view).getVisibility());

        // nine posts never page
        AuthorActivity fewer = open(new Intent(app, AuthorActivity.class).putExtra("Author_Slug", "sara-thomas"));
        // With fewer posts than a full page of ten, reaching the end requests nothing more, so the
        // count stays 9.
        scrollToEnd(fewer);
        assertEquals(View.GONE, fewer.findViewById(R.id.footer_view).getVisibility());
        assertEquals("9", count(fewer));
    }

    @Test
    public void anAuthorWithFewerPostsThanTheCardsPosition() throws Exception {
        // Fifteen entries with the author at index 12, while that author has only nine posts. The
        // screen must still show the name and avatar, although the tapped position lies past the
        // loaded list.
        AuthorActivity activity = open(fromCard(cardList(15, 12, 5, "sara-thomas", "Sara"), 12));
        assertEquals("9", count(activity));
        assertEquals("Sara", activity.collapsingToolbar.getTitle().toString());
        TestSite.waitUntil("the avatar", () -> loaded(activity.profileImage) != null);
    }

    @Test
    public void offlineFromAnArticleShowsRetryAndTheSnackbarOpensSettings() throws Exception {
        // Going offline before opening makes the first load fail, which shows the retry view with
        // a count of zero.
        setOnline(false);
        AuthorActivity activity = open(new Intent(app, AuthorActivity.class).putExtra("Author_Slug", "anita-rao").putExtra("Author_Name", "Anita"));
        View retryView = activity.findViewById(R.id.imageFragment);
        assertEquals(View.VISIBLE, retryView.getVisibility());
        assertEquals("0", count(activity));

        activity.findViewById(R.id.retry).performClick();
        // A retry while still offline leaves the retry view showing.
        assertEquals(View.VISIBLE, retryView.getVisibility());
        setOnline(true);
        activity.findViewById(R.id.retry).performClick();
        // Back online, retry reloads the first page of ten and hides the retry view.
        TestSite.waitUntil("the reload", () -> count(activity).equals("10"));
        assertEquals(View.GONE, retryView.getVisibility());

        // the next page while offline: a snackbar whose RETRY opens the settings
        setOnline(false);
        scrollToEnd(activity);
        // The snackbar's action view exists only while the snackbar shows, so its presence is what
        // gets polled.
        TestSite.waitUntil("the snackbar", () -> activity.findViewById(android.support.design.R.id.snackbar_action) != null);
        // No page 2 was added while offline.
        assertEquals("10", count(activity));
        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
        // The settings screen is started for a result, so it is read with
        // getNextStartedActivityForResult.
        assertEquals("android.settings.SETTINGS", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }
}
