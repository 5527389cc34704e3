/*
 * Reacts to connectivity broadcasts by asking ShareUtils whether a network is up. When it is,
 * UploaderService is started again; going offline is only logged.
 */
package com.landatia.photovoice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.landatia.photovoice.image.ShareUtils;

class ConnectivityReceiver extends BroadcastReceiver {
	final UploaderService service;

	ConnectivityReceiver(UploaderService service) {
		super();
		
		this.service = service;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		boolean isConnected = ShareUtils.isNetworkConnected(context);
		
		Log.d("photovoice.UploaderService", "Connectivity changed to " + (isConnected ? "online" : "offline"));
		
		// Calling startService on a service that is already running does not create a second
		// instance; it only delivers another start command.
		if (isConnected) {
			context.startService(new Intent(context, UploaderService.class));
		}
	}
}
