// Compile-only stand-in for the JPush SDK (cn.jpush.android.service.DownloadService): downloads nothing.
package cn.jpush.android.service;

import android.content.Context;

public class DownloadService {

	public static boolean hasPendingTasks() {
		return false;
	}

	public static void resumeTasks(Context context) {
	}
}
