// Compile-only stand-in for the JPush SDK (cn.jpush.android.data.RichPushMessage).
package cn.jpush.android.data;

public class RichPushMessage extends PushMessage {

	public String url;
}
