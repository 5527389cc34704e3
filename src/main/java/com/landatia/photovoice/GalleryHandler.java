/*
 * Handles each message by asking the gallery activity to reload its cursor, while holding that
 * activity only weakly.
 */
package com.landatia.photovoice;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 相册更新器Handler
 *
 */
class GalleryHandler extends Handler {

	/**
	 * Held weakly so queued messages do not keep a finished activity in memory; once it is
	 * collected, messages are dropped.
	 */
	private final WeakReference activityRef;

	/**
	 * The no-argument Handler constructor binds it to the looper of the thread that creates it.
	 */
	public GalleryHandler(GalleryActivity activity) {
		activityRef = new WeakReference(activity);
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		GalleryActivity activity = (GalleryActivity) activityRef.get();
		if (activity != null) {
			activity.refreshCursor();
		}
	}
}
