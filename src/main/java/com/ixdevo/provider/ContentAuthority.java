package com.ixdevo.provider;

import android.net.Uri;

public class ContentAuthority {
    /**
     * Content URIs built from this base must match the authority the provider declares.
     */
    public static final Uri baseUri=Uri.parse("content://" + "com.ixdevo");
}
