/*
 * Keeps link navigation inside the WebView: each requested URL is loaded into the same view, and
 * returning true stops the system from handling it.
 */
package com.landatia.photovoice;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class GalleryWebViewClient extends WebViewClient {
	final GalleryActivity activity;
	GalleryWebViewClient(GalleryActivity activity_) {
		activity = activity_;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
