/*
 * Starts UploaderService on any broadcast it receives, which the log line ties to boot completion,
 * so uploads resume without the user opening the app.
 */
package com.landatia.photovoice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BootCompletedReceiver extends BroadcastReceiver {
	private static final String TAG = BootCompletedReceiver.class
			.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG, "Boot completed received");

		Intent serviceIntent = new Intent(context, UploaderService.class);
		context.startService(serviceIntent);
	}
}
