/*
 * Serves as the WebViewClient for the article body: it opens web links in an external viewer
 * instead of navigating inside the WebView, and shows a loader while a page loads. When a page
 * finishes loading, it hides the loader and starts the fragment's app indexing.
 */
package com.ixdevo.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * <code>ArticleWebViewClient</code> opens web links of the HTML content outside the {@link WebView} and shows the loader while a page loads.
 */
class ArticleWebViewClient extends WebViewClient {

    final ArticleFragment fragment;

    ArticleWebViewClient( final ArticleFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        boolean changed = false;
        // Returning true tells the WebView the load is handled, so http and https links leave the
        // app through ACTION_VIEW. Any other scheme returns false and loads in place.
        if (url.startsWith("http:") || url.startsWith("https:")) {
            final Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            fragment.startActivity(i);
            changed = true;
        }

        return changed;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        fragment. webProgressLayout.setVisibility(View.GONE);
        // App indexing starts only after a page has finished loading.
        fragment. startAppIndexing();
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        fragment. webProgressLayout.setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
    }
}
