// Compile-only stand-in for the JPush SDK (cn.jpush.android.service.PushReporter): reports nothing.
package cn.jpush.android.service;

import android.content.Context;

public class PushReporter {

	public static void report(Context context, String report) {
	}

	public static void reportStatus(String messageId, int code, Context context) {
	}

	public static void sendCachedReports(Context context) {
	}

	public static void onNetworkLost(Context context) {
	}

	public static void onNetworkConnected(Context context) {
	}
}
