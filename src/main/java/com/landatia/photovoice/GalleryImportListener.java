/*
 * Answers the gallery's refresh request by starting a media import, unless an import is already
 * running.
 */
package com.landatia.photovoice;

import android.widget.Toast;

import com.landatia.photovoice.views.GalleryRefreshListener;

class GalleryImportListener implements GalleryRefreshListener {
	final GalleryActivity activity;


	GalleryImportListener(GalleryActivity activity_) {
		activity = activity_;
	}

	@Override
	public void onImportRequested() {
		// When an import is already running, no new task will end the refresh, so the list's
		// refresh state is closed here after the toast.
		if (MediaImporter.getInstance(activity).isRunning()) {
			Toast.makeText(activity, R.string.updating_in_progress, Toast.LENGTH_SHORT).show();
			activity.refreshListView.onRefreshComplete();
		} else {
			new ImportMediaTask(activity).execute(new Void[0]);
		}
	}
}
