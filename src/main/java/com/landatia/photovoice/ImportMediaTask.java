/*
 * Background task that syncs device media into the app's events and then reloads the photo list.
 * doInBackground imports and queries off the UI thread. onPostExecute then swaps the new cursor
 * into the gallery adapter and ends the refresh.
 */
package com.landatia.photovoice;

import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.RemoteException;
import android.util.Log;

import com.landatia.photovoice.models.Event;
import com.landatia.photovoice.models.EventColumns;

class ImportMediaTask extends AsyncTask {
	final GalleryActivity activity;
	ImportMediaTask(GalleryActivity act) {
		activity = act;
	}


	/**
	 * Import failures are only logged, so the query still runs and the list shows whatever photo
	 * events exist, newest first.
	 */
	protected Cursor importAndQuery(Void... params) {
		try {
			MediaImporter.getInstance(activity).sync();
		} catch (RemoteException e) {
			Log.e("photovoice.GalleryActivity", "Failed to import media images", e);
		} catch (OperationApplicationException e) {
			Log.e("photovoice.GalleryActivity", "Failed to import media images", e);
		}
		return activity.getContentResolver().query(EventColumns.CONTENT_URI, null,
				Event.getPhotoFilter(), null, "date_added" + " DESC");
	}


	protected void showCursor(Cursor cursor) {
		// changeCursor closes the previous cursor, so the adapter takes ownership of the returned
		// one.
		activity.photoAdapter.changeCursor(cursor);
		activity.refreshListView.onRefreshComplete();
		super.onPostExecute(cursor);
	}


	@Override
	protected Object doInBackground(Object... objects) {
		// The raw AsyncTask type passes Object, so these overrides cast to and from the typed
		// helpers.
		return importAndQuery((Void[])objects);
	}

	@Override
	protected void onPostExecute(Object result) {
		showCursor((Cursor)result);
	}
}
