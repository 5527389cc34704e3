/*
 * Shows the invalid-token toast from a background thread, preparing and looping a Looper there
 * because Toast needs one.
 */
package com.landatia.photovoice.api;

import android.os.Looper;
import android.widget.Toast;

import com.landatia.photovoice.R;

class ToastTask implements Runnable {
	final ApiClient apiClient;
	ToastTask(ApiClient apiClient) {
		this.apiClient = apiClient;
	}
	
	@Override
	public void run() {
		Looper.prepare();
        Toast.makeText(this.apiClient.context, R.string.token_not_valid, Toast.LENGTH_SHORT).show();
        Looper.loop();
	}
}
