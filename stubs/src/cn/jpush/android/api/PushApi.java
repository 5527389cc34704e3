// Compile-only stand-in for the JPush SDK (cn.jpush.android.api.PushApi): does nothing.
package cn.jpush.android.api;

import android.content.Context;

import cn.jpush.android.data.PushMessage;

public class PushApi {

	public static void onOpened(Context context, String messageId) {
	}

	public static void showNotification(Context context, PushMessage message) {
	}

	public static void resend(Context context, PushMessage message) {
	}
}
