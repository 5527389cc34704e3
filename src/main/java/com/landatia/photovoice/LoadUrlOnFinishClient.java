package com.landatia.photovoice;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A web view client that loads the specified URL after a page has finished loading.
 */
class LoadUrlOnFinishClient extends WebViewClient {

    private final WebView webView;
    private final String url;

    /**
     * url is loaded every time any page in webView finishes loading.
     */
    LoadUrlOnFinishClient(WebView webView, String url) {
        this.webView = webView;
        this.url = url;
    }

    /**
     * 当页面已载入，继续载入URL.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        // Loads the stored URL, not the one that just finished.
        webView.loadUrl(this.url);
    }
}
