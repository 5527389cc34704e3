// Compile-only stand-in for the JPush SDK (cn.jpush.android.service.PushService): a service that does nothing.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

	public static boolean isConnected;
	public static boolean hasPendingReports;

	public static boolean isAllowed() {
		return false;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
