// Compile-only stand-in for the JPush SDK (cn.jpush.android.JPushSwitch): push is never enabled.
package cn.jpush.android;

import android.content.Context;

public class JPushSwitch {

	public static boolean isEnabled(Context context) {
		return false;
	}
}
