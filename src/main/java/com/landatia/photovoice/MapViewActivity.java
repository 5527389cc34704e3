/*
 * Loads a bundled map page into a WebView and centres it on a coordinate through JavaScript.
 */
package com.landatia.photovoice;

import android.content.Context;
import android.webkit.WebView;

/**
 * Only the map loader of the event page; nothing opens this as a screen.
 */
public class MapViewActivity {
	/**
	 * Loads the map page into webView and centres it once the page has loaded, as
	 * ImageInfoActivity does. position is not used.
	 */
	public static void loadMap(Context context, int position, WebView webView, double lat, double lng) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setHorizontalScrollBarEnabled(true);
		webView.setVerticalScrollBarEnabled(false);

		// JavaScript is switched on for this call. Doubles are joined with default formatting, so
		// lat 39.9 and lng 116.4 give javascript:centerAt(39.9,116.4). The client is set before
		// loadUrl so that it sees this load finish.
		webView.setWebViewClient(new LoadUrlOnFinishClient(webView,
				"javascript:centerAt(" + lat + "," + lng + ")"));
		webView.loadUrl("file:///android_asset/map_view.html");
	}
}
