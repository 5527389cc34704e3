/*
 * Keeps the voice button and its hint text in step with the annotation adapter. On each change, an
 * empty adapter stops playback, shows speaker2 and reveals the hint; a non-empty one shows speaker
 * and hides the hint.
 */
package com.landatia.photovoice;

import android.database.DataSetObserver;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landatia.photovoice.adapter.AnnotationAdapter;

class PlaybackObserver extends DataSetObserver {
	private final AnnotationAdapter adapter;
	private final ImageView imageView;
	private final TextView textView;
	final PlaybackController controller;

	PlaybackObserver(
			PlaybackController controller,
			final AnnotationAdapter adapter, 
			final ImageView imageView,
			final TextView textView) {
		this.controller = controller;
		this.adapter = adapter;
		this.imageView = imageView;
		this.textView = textView;
	}
	
	@Override
	public void onChanged() {
		if (adapter.getCount() == 0) {
			controller.stop();
			this.imageView.setImageResource(R.drawable.speaker2);
		} else {
			this.imageView.setImageResource(R.drawable.speaker);
		}

		// The hint view is optional, matching the null checks in updateButton.
		if (this.textView != null) {
			if (adapter.getCount() == 0) {
				this.textView.setVisibility(View.VISIBLE);
			} else {
				this.textView.setVisibility(View.INVISIBLE);
			}
		}
	}
}
