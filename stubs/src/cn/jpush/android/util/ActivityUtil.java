// Compile-only stand-in for the JPush SDK (cn.jpush.android.util.ActivityUtil): neutral answers.
package cn.jpush.android.util;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.data.PushMessage;

public class ActivityUtil {

	public static Intent getLaunchIntent(Context context, PushMessage message, boolean flag) {
		return null;
	}

	public static boolean openTarget(Context context, String data, String target) {
		return false;
	}

	public static boolean isBlocked(Context context) {
		return false;
	}

	public static boolean isDisplayAllowed(Context context) {
		return false;
	}

	public static boolean hasBroadcastReceiver(Context context, String action, boolean flag) {
		return false;
	}

	public static void onReceiverMissing(Context context) {
	}
}
