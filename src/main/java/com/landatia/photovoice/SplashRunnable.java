/*
 * Runs on its own thread and reports device info through ShareUtils only when no session id is
 * stored.
 */
package com.landatia.photovoice;

import android.text.TextUtils;

import com.landatia.photovoice.api.AccountPrefs;
import com.landatia.photovoice.image.ShareUtils;

class SplashRunnable implements Runnable {
	final SplashTask task;

	SplashRunnable(SplashTask task) {
		this.task = task;
	}
	
	public void run() {
		String sessionId = AccountPrefs.getSessionId(task.activity);
		if (!TextUtils.isEmpty(sessionId)) {
			return;
		}
			
		ShareUtils.reportDeviceInfo(task.activity);
	}
}
