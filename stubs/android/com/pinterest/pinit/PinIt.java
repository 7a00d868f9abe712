/*
 * Stand-in for the Pinterest Pin It SDK's PinIt helper (not served by any repository reachable
 * here). Only the members the app calls: the partner id, the pin's image URL, link and
 * description, a listener, and doPinIt, which starts a share intent for the Pinterest app and
 * reports completion or the exception to the listener.
 */
package com.pinterest.pinit;

import android.content.Context;
import android.content.Intent;

public class PinIt {
    public static final String PINTEREST_PACKAGE = "com.pinterest";

    private static String partnerId;
    private String imageUrl;
    private String url;
    private String description;
    private PinItListener listener;

    public static void setPartnerId(String id) {
        partnerId = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setListener(PinItListener listener) {
        this.listener = listener;
    }

    public void doPinIt(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage(PINTEREST_PACKAGE);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, url);
            intent.putExtra("com.pinterest.EXTRA_URL", url);
            intent.putExtra("com.pinterest.EXTRA_IMAGE", imageUrl);
            intent.putExtra("com.pinterest.EXTRA_DESCRIPTION", description);
            intent.putExtra("com.pinterest.EXTRA_PARTNER_ID", partnerId);
            intent.putExtra("com.pinterest.EXTRA_PARTNER_PACKAGE", context.getPackageName());
            context.startActivity(intent);
            if (listener != null) {
                listener.onComplete(true);
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onException(e);
            }
        }
    }
}
