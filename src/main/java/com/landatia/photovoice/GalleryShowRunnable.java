/*
 * Holds a path and, when run, shows it in the gallery activity's web dialog.
 */
package com.landatia.photovoice;

class GalleryShowRunnable implements Runnable {
	final GalleryActivity activity;
	private final String path;

	GalleryShowRunnable(GalleryActivity activity_, String path_) {
		activity = activity_;
		path = path_;
	}

	@Override
	public void run() {
		activity.showWebDialog(path);
	}
}
