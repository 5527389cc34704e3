/*
 * Base for screens with a playback result panel. Subclasses call bindViews with the panel view
 * before showResults, which starts the PlaybackController on that panel and makes the panel
 * visible. The controller's player is set up on every resume and released on every stop.
 */
package com.landatia.photovoice;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public abstract class BaseVoiceActivity extends BaseActivity {
	protected ListView listView;
	protected PlaybackController voiceHelper;
	protected ImageView iconView;
	protected TextView titleView;

	private View rootView;

	public void showResults(long eventId, String url,
			ArrayList button_result) {
		voiceHelper.start(this, rootView, url, listView, iconView, titleView, -1L);
		rootView.setVisibility(View.VISIBLE);
	}

	protected void bindViews(View v) {
		rootView = v;
		voiceHelper = new PlaybackController();
		listView = (ListView) v.findViewById(R.id.result_list);
		iconView = (ImageView) v.findViewById(R.id.result_icon);
		titleView = (TextView) v.findViewById(R.id.result_title);
	}

	public void applyTitleColor(int color) {
		if (titleView != null) {
			titleView.setTextColor(color);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// bindViews may not have run yet, so the controller is created here when it is missing.
		if (voiceHelper == null) {
			voiceHelper = new PlaybackController();
		}
		voiceHelper.initPlayer();
	}

	@Override
	protected void onStop() {
		super.onStop();

		voiceHelper.release();
	}
}
