// Compile-only stand-in for the JPush SDK (cn.jpush.android.util.StringUtil).
package cn.jpush.android.util;

public class StringUtil {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
