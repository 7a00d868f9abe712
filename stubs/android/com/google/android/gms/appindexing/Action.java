/*
 * Stand-in for Google Play services' app indexing Action (not served; see README): a type, the
 * object acted on and a status.
 */
package com.google.android.gms.appindexing;

import android.net.Uri;

/**
 * The library's Action extends Thing; this stub does not.
 */
public final class Action {
    public static final String TYPE_VIEW = "http://schema.org/ViewAction";
    public static final String STATUS_TYPE_COMPLETED = "http://schema.org/CompletedActionStatus";

    final String type;
    final Thing object;
    final String status;

    private Action(String type, Thing object, String status) {
        this.type = type;
        this.object = object;
        this.status = status;
    }

    public static Action newAction(String type, String name, Uri webUrl, Uri appUri) {
        Thing object = new Thing.Builder().setName(name).setId(webUrl == null ? null : webUrl.toString()).setUrl(appUri).build();
        return new Action(type, object, null);
    }

    public Thing getObject() {
        return object;
    }

    @Override
    public String toString() {
        return type + " on " + object + (status == null ? "" : " " + status);
    }

    public static final class Builder {
        private final String type;
        private Thing object;
        private String status;

        public Builder(String type) {
            this.type = type;
        }

        public Builder setObject(Thing object) {
            this.object = object;
            return this;
        }

        public Builder setActionStatus(String status) {
            this.status = status;
            return this;
        }

        /**
         * The library's build requires an object with a name and URL; this stub accepts any
         * object, null included.
         */
        public Action build() {
            return new Action(type, object, status);
        }
    }
}
