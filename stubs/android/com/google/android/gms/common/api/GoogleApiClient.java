/*
 * Stand-in for Google Play services' GoogleApiClient (play-services is not taken here; see README).
 * It keeps the APIs it was built with and whether it is connected.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    private final List<Api> apis;
    private boolean connected;

    private GoogleApiClient(List<Api> apis) {
        this.apis = apis;
    }

    public void connect() {
        connected = true;
        Log.d("GoogleApiClient", "connected " + apis);
    }

    public void disconnect() {
        connected = false;
        Log.d("GoogleApiClient", "disconnected " + apis);
    }

    public boolean isConnected() {
        return connected;
    }

    public static final class Builder {
        private final List<Api> apis = new ArrayList<>();

        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            apis.add(api);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(apis);
        }
    }
}
