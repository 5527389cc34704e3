// Compile-only stand-in for the JPush SDK (cn.jpush.android.data.LocalMessage).
package cn.jpush.android.data;

public class LocalMessage {

	public boolean showable;
	public boolean forceShow;
}
