/*
 * Shows a fixed about-us web page in a WebView, with a back button that closes the activity.
 */
package com.landatia.photovoice;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class AboutUsActivity extends Activity implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back: {
			this.finish();
			break;
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_about_us);
		findViewById(R.id.back).setOnClickListener(this);

		WebView mWebView = (WebView) findViewById(R.id.webView);
		WebSettings webSettings = mWebView.getSettings();
		// JavaScript is on, and the wide-viewport and overview settings let the page lay out at
		// its own width and then zoom out to fit the screen.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);

		mWebView.loadUrl("http://www.vendor.example/about-us/");
	}
}
