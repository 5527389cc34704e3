// Compile-only stand-in for the JPush SDK (cn.jpush.android.service.ShowCallback): told nothing.
package cn.jpush.android.service;

import android.content.Context;

import cn.jpush.android.data.PushMessage;
import cn.jpush.android.ui.PushDialog;

class ShowCallback implements PushDialog.Listener {

	ShowCallback(PushReceiver receiver, Context context, PushMessage message) {
	}
}
