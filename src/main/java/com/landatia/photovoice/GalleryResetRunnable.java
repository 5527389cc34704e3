/*
 * When run, sets the gallery activity's exitPending flag back to false.
 */
package com.landatia.photovoice;

class GalleryResetRunnable implements Runnable {
	final GalleryActivity activity;
	GalleryResetRunnable(GalleryActivity activity_) {
		activity = activity_;
	}

	@Override
	public void run() {
		activity.exitPending = false;
	}
}
