/*
 * WebView client that, each time any page finishes loading, loads the stored url into the stored
 * WebView rather than into the view passed to the callback.
 */
package com.landatia.photovoice;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebPageClient extends WebViewClient {

    final ImageInfoActivity activity;
    private final WebView webView;
    private final String url;

    WebPageClient(ImageInfoActivity imageInfoActivity, WebView browser, String url) {
        this.activity = imageInfoActivity;
        this.webView = browser;
        this.url = url;
    }

    @Override
    public void onPageFinished(WebView view, String loadedUrl) {
        webView.loadUrl(url);
    }
}
