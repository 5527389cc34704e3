/*
 * Shows details of one photo from intent extras: its address, the date it was taken and its file
 * path. When a latitude extra is present, it also shows a map page from the app's assets. That map
 * is a local HTML page with JavaScript enabled, and the centring call is handed to WebPageClient
 * as a javascript: URL. Any click routed to this activity acts as back.
 */
package com.landatia.photovoice;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.landatia.photovoice.models.Photo;

public class ImageInfoActivity extends Activity implements View.OnClickListener {
	private void loadMap(ImageInfoActivity imageInfoActivity, int position, WebView webView, final double lat, final double lng) {
		webView.getSettings().setJavaScriptEnabled(true); // enable
															// javascript

		webView.setHorizontalScrollBarEnabled(true);
		webView.setVerticalScrollBarEnabled(false);

		// The coordinates are joined into a javascript: URL; for example, lat 31.5 and lng 120.25
		// give javascript:centerAt(31.5,120.25).
		final String centeredLatLng = "javascript:centerAt(" + lat + "," + lng + ")";
		webView.setWebViewClient(new WebPageClient(this, webView, centeredLatLng));

		// load the html file
		webView.loadUrl("file:///android_asset/map_view.html");
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener, so a click just goes back.
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_image_info);
		this.findViewById(R.id.info_back_button).setOnClickListener(this);
		final Bundle extras = getIntent().getExtras();
		final int position = extras.getInt("photovoice.IMAGE_ID");

		WebView webView = (WebView)findViewById(R.id.map);
		// With a latitude, the address label is hidden and the map loads; a missing longitude
		// extra reads as 0.0. Without a latitude, the map view is left unloaded.
		if (extras.containsKey("photovoice.LATITUDE")) {
			findViewById(R.id.addr_label).setVisibility(View.GONE);
			final double lat = extras.getDouble("photovoice.LATITUDE");
			final double lng = extras.getDouble("photovoice.LONGITUDE");
			loadMap(this, position, webView, lat, lng);
		}

		final String address = extras.getString("address");
		TextView addrView = (TextView)this.findViewById(R.id.addr_value);
		addrView.setText(address);
		
		// A missing date_taken extra reads as 0, which DateFormat treats as the epoch in
		// milliseconds.
		long date_taken = extras.getLong("date_taken");
		TextView dateText = (TextView)this.findViewById(R.id.date_value);
		dateText.setText(DateFormat.format("yyyy.MM.dd E kk:mm", date_taken));
		
		Photo photo = (Photo) extras.getParcelable("photo");
		TextView pathText = (TextView)this.findViewById(R.id.path_value);
		pathText.setText(photo.getDataPath());
		// Videos relabel the file row with the video string; the path is shown in both cases.
		if (photo.isVideo()) {
			TextView fileLabel = (TextView)findViewById(R.id.file_lable);
			fileLabel.setText(R.string.video_file);
		}
	}
}
