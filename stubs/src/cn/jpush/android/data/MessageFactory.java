// Compile-only stand-in for the JPush SDK (cn.jpush.android.data.MessageFactory): makes and shows nothing.
package cn.jpush.android.data;

import android.content.Context;

public class MessageFactory {

	public static LocalMessage create(Context context, String messageId, String content, String extras) {
		return null;
	}

	public static void show(Context context, LocalMessage message) {
	}
}
