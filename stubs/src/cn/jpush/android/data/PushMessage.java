// Compile-only stand-in for the JPush SDK (cn.jpush.android.data.PushMessage): a message's fields.
package cn.jpush.android.data;

import java.io.Serializable;
import java.util.ArrayList;

public class PushMessage implements Serializable {

	public int showType;
	public ArrayList targets;
	public String messageId;
	public int state;
	public int stateReason;
	public int sendMode;
	public String content;
	public int width;
	public int height;

	public boolean isFileMessage() {
		return false;
	}
}
