/*
 * Stand-in for Google Play services' app indexing (not served; see README). AppIndexApi records
 * the actions started and ended through a connected client, and logs each one.
 */
package com.google.android.gms.appindexing;

import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

public final class AppIndex {
    public static final Api API = new Api("AppIndex.API");
    public static final AppIndexApi AppIndexApi = new AppIndexApi();

    private AppIndex() {
    }

    public static final class AppIndexApi {
        public final List<Action> started = new ArrayList<>();
        public final List<Action> ended = new ArrayList<>();

        /**
         * Returns a plain boolean, unlike Play services, whose start and end return a
         * PendingResult carrying the call's Status.
         */
        public boolean start(GoogleApiClient client, Action action) {
            return record(client, action, started, "start");
        }

        public boolean end(GoogleApiClient client, Action action) {
            return record(client, action, ended, "end");
        }

        private boolean record(GoogleApiClient client, Action action, List<Action> actions, String what) {
            if (!client.isConnected()) {
                Log.w("AppIndex", what + " without a connected client: " + action);
                return false;
            }
            actions.add(action);
            Log.d("AppIndex", what + " " + action);
            return true;
        }
    }
}
