/*
 * Stand-in for Google Play services' app indexing Thing (not served; see README): the indexed
 * object's name, description, URL, id and type.
 */
package com.google.android.gms.appindexing;

import android.net.Uri;

/**
 * The library keeps Thing's properties in a Bundle and its builder also takes others through put;
 * this stub keeps only these five.
 */
public final class Thing {
    final String name;
    final String description;
    final Uri url;
    final String id;
    final String type;

    private Thing(Builder builder) {
        name = builder.name;
        description = builder.description;
        url = builder.url;
        id = builder.id;
        type = builder.type;
    }

    @Override
    public String toString() {
        return type + " " + name + " " + url + " (" + id + ")";
    }

    public static final class Builder {
        private String name;
        private String description;
        private Uri url;
        private String id;
        private String type;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setUrl(Uri url) {
            this.url = url;
            return this;
        }

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Thing build() {
            return new Thing(this);
        }
    }
}
