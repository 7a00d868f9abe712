package com.ixdevo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.ixdevo.network.AppConfig;
import com.ixdevo.stubs.server.StubServer;

import java.util.concurrent.Callable;

/**
 * Test support: the stand-in server (started once) with AppConfig pointed at it, and a wait for
 * the app's background tasks.
 */
public final class TestSite {
    private static StubServer server;

    private TestSite() {
    }

    public static synchronized String start() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
        }
        AppConfig.siteUrl = server.url();
        AppConfig.baseUrl = server.url() + "/wp-json/";
        AppConfig.postsByCategoryUrl = AppConfig.baseUrl + "posts/?filter[cat]=";
        AppConfig.searchUrl = server.url() + "/customsearch/v1?q=";
        return server.url();
    }

    /** Waits until the tasks queued so far on AsyncTask's serial executor have run. */
    public static void finishTasks() throws Exception {
        final boolean[] done = {false};
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                return null;
            }

            @Override
            protected void onPostExecute(Void v) {
                done[0] = true;
            }
        }.execute();
        waitUntil("queued tasks", () -> done[0]);
    }

    /** Runs the main looper until the condition holds (AsyncTasks and Glide work on real threads). */
    public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }
}
