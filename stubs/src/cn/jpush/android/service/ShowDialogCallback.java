// Compile-only stand-in for the JPush SDK (cn.jpush.android.service.ShowDialogCallback): told nothing.
package cn.jpush.android.service;

import android.content.Context;

import cn.jpush.android.data.PushMessage;
import cn.jpush.android.ui.PushDialog;

class ShowDialogCallback implements PushDialog.Listener {

	ShowDialogCallback(PushReceiver receiver, Context context, PushMessage message) {
	}
}
