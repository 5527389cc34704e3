// Compile-only stand-in for the JPush SDK (cn.jpush.android.ui.PushDialog): shows nothing.
package cn.jpush.android.ui;

import android.content.Context;

import cn.jpush.android.data.PushMessage;

public class PushDialog {

	/** What is told about the dialog. */
	public interface Listener {
	}

	public PushDialog(Context context, PushMessage message, boolean queued) {
	}

	public void setListener(Listener listener) {
	}

	public void show() {
	}

	public void hide() {
	}

	public void stop() {
	}

	public void dismiss() {
	}
}
