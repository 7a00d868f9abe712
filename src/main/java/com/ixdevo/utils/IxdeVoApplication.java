package com.ixdevo.utils;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * The application object. It holds the analytics tracker that every screen reports to.
 */
public class IxdeVoApplication extends Application {

    private static IxdeVoApplication instance;
    private Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static synchronized IxdeVoApplication getInstance() {
        return instance;
    }

    public synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(getString(com.ixdevo.R.string.ga_tracking_id));
        }
        return tracker;
    }

    public void trackScreenView(String screenName) {
        Tracker t = getTracker();
        t.setScreenName(screenName);
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * An article screen, with the author's nickname and the category as custom dimensions 1 and 2.
     */
    public void trackArticleView(String screenName, String author, String category) {
        Tracker t = getTracker();
        t.setScreenName(screenName);
        t.send(new HitBuilders.ScreenViewBuilder().setCustomDimension(1, author).setCustomDimension(2, category).build());
    }

    /**
     * An article reached by swiping from the one before or after it.
     */
    public void trackPageView(String screenName, String author, String category) {
        trackArticleView(screenName, author, category);
    }

    public void trackEvent(String category, String action, String label) {
        getTracker().send(new HitBuilders.EventBuilder(category, action).setLabel(label).build());
    }

    public void trackSearch(String searchUrl) {
        trackScreenView(searchUrl);
    }
}
