// Compile-only stand-in for the JPush SDK (cn.jpush.android.data.FilePushMessage).
package cn.jpush.android.data;

public class FilePushMessage extends PushMessage {

	public String filePath;

	@Override
	public boolean isFileMessage() {
		return true;
	}
}
