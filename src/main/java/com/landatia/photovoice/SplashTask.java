/*
 * Runs start-up work off the UI thread, then opens the next screen: the introduction on first
 * launch, the gallery after that.
 */
package com.landatia.photovoice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import com.landatia.photovoice.api.AccountPrefs;
import com.landatia.photovoice.image.PhotoUtils;
import com.landatia.photovoice.models.PhotoTable;

import java.util.HashSet;
import java.util.Set;

class SplashTask extends AsyncTask<Void, Integer, Void> {
	final SplashScreen activity;
	
	SplashTask(SplashScreen activity) {
		super();
		
		this.activity = activity;
	}

	protected Void initInBackground(Void... params) {
		try {
			// Runs only while no scan paths are stored. The set collapses the repeated bucket_id
			// values of photos that share a bucket.
			if (AccountPrefs.getScanPaths(activity) == null) {
				// remember every media bucket on first start
				Set<String> paths = new HashSet<String>();
				String columns[] = new String[] { "bucket_id" };
				Cursor cur = activity.getContentResolver().query(
					Uri.withAppendedPath(PhotoTable.CONTENT_URI, "all"), 
					columns, 
					null, 
					null, 
					null);
				
				if (cur.moveToNext()) {
					int idx = cur.getColumnIndex("bucket_id");
					do {
						paths.add(cur.getString(idx));
					} while(cur.moveToNext());
				}
				cur.close();
			
				AccountPrefs.saveScanPaths(activity, paths);
			}
		
			PhotoUtils.startBackgroundTask(activity);
			
			new Thread(new SplashRunnable(this)).start();
			
			activity.startService(new Intent(activity, UploaderService.class));
						
			// Holds the background thread for one second after starting the work, so onPostExecute
			// and the screen change come at least that late.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			// eat it
			e.printStackTrace();
		}
		
		return null;
	}
	
	protected void onInitDone(Void result) {
		super.onPostExecute(result);
		
		// If the task was cancelled, no screen is opened and the splash activity is left as it is.
		if (isCancelled()) {
			return;
		}
		
		Intent driver = null;

		// The FirstTime preference check defaults to true and is written false before the
		// introduction opens, so later launches go to GalleryActivity.
		if (activity.getSharedPreferences("FirstTime", Context.MODE_PRIVATE).getBoolean("check", true)) {
			Editor e = activity.getSharedPreferences("FirstTime", Context.MODE_PRIVATE).edit();
			e.putBoolean("check", false).commit();
			driver = new Intent(activity, IntroductionActivity.class);
		} else {
			driver = new Intent(activity, GalleryActivity.class);
		}
		
		activity.startActivity(driver);
		activity.finish();
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		return initInBackground(params);
	}
	
	@Override
	protected void onPostExecute(Void result) {
		onInitDone(result);
	}
}
