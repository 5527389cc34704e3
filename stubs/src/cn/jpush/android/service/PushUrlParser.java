// Compile-only stand-in for the JPush SDK (cn.jpush.android.service.PushUrlParser): parses nothing.
package cn.jpush.android.service;

public class PushUrlParser {

	public static String parse(String url) {
		return null;
	}

	public static String parseAlternate(String url) {
		return null;
	}
}
