/*
 * Watches for content changes and turns each change notification into an empty message on the
 * gallery activity's observerHelper.
 */
package com.landatia.photovoice;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * 监测媒体改变
 *
 */
class GalleryContentObserver extends ContentObserver {
	final GalleryActivity activity;
	GalleryContentObserver(GalleryActivity act, Handler h) {
		super(h);
		activity = act;
	}

	@Override
	public void onChange(boolean selfChange) {
		// selfChange is ignored, so every notification posts message 0.
		activity.observerHelper.sendEmptyMessage(0);
	}
}
