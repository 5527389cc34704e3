/*
 * Finishes a recording on the thread that posted it. It stops the controller's current recorder,
 * rereads the annotations from the voice path into the adapter and refreshes the button.
 */
package com.landatia.photovoice;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.a.a;
import com.landatia.photovoice.adapter.AnnotationAdapter;
import com.landatia.photovoice.image.PhotoUtils;

import java.io.IOException;
import java.util.List;

class PlaybackRunnable  implements Runnable {
	final RecordTouchListener touchListener;
	private final String path;
	private final AnnotationAdapter adapter;
	private final ImageView imageView;
	private final TextView textView;
	private final Activity activity;

	PlaybackRunnable(
			RecordTouchListener touchListener, 
			final String path, 
			final AnnotationAdapter adapter, 
			final ImageView imageView, 
			final TextView textView, 
			final Activity activity) 
	{
		this.touchListener = touchListener;
		this.path = path;
		this.adapter = adapter;
		this.imageView = imageView;
		this.textView = textView;
		this.activity = activity;
	}

	public void run() {
		try {
			// currentPlayer must be non-null here; RecordTouchListener only posts this runnable
			// while it is set.
			this.touchListener.controller.currentPlayer.stopRecording();
			List file2 = PhotoUtils.readPhotoInfo(path);
			adapter.setItems(file2);

			touchListener.controller.updateButton(file2, this.imageView, this.textView);

			touchListener.controller.currentPlayer = null;
			// Passes the record_saved string, with the activity, to a.a.
			a.a(activity, activity.getResources().getString(R.string.record_saved));
		} catch (IOException e) {
			Toast.makeText(activity, R.string.cannot_access_storage, Toast.LENGTH_SHORT).show();
			// Every path clears currentPlayer, so a failed stop or read does not leave the
			// controller holding a finished recorder.
			touchListener.controller.currentPlayer = null;
		} catch (RuntimeException e) {
			Toast.makeText(activity, R.string.record_failed, Toast.LENGTH_SHORT).show();
			touchListener.controller.currentPlayer = null;
		}
	}
}
