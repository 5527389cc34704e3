// Compile-only stand-in for the JPush SDK (cn.jpush.android.util.SdkInitializer): does nothing.
package cn.jpush.android.util;

import android.content.Context;

public class SdkInitializer {

	public static void init(Context context) {
	}
}
