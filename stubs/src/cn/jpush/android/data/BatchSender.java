// Compile-only stand-in for the JPush SDK (cn.jpush.android.data.BatchSender): sends nothing.
package cn.jpush.android.data;

import android.content.Context;

import java.util.ArrayList;

public class BatchSender {

	/** What is told when a batch is sent. */
	public interface Callback {
	}

	public BatchSender(Context context, ArrayList targets, String content, boolean condition) {
	}

	public void setCallback(Callback callback) {
	}

	public void send() {
	}
}
