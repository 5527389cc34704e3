// Compile-only stand-in for the JPush SDK (cn.jpush.android.util.Logger): logs nothing.
package cn.jpush.android.util;

public class Logger {

	public static void warn(String tag, String message) {
	}
}
