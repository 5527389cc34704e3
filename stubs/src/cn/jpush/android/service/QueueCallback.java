// Compile-only stand-in for the JPush SDK (cn.jpush.android.service.QueueCallback): told nothing.
package cn.jpush.android.service;

import cn.jpush.android.ui.PushDialog;

class QueueCallback implements PushDialog.Listener {

	QueueCallback(PushReceiver receiver) {
	}
}
