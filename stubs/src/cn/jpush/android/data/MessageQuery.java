// Compile-only stand-in for the JPush SDK (cn.jpush.android.data.MessageQuery): finds nothing.
package cn.jpush.android.data;

import android.content.Context;

public class MessageQuery {

	public static String query(Context context, String data) {
		return null;
	}
}
