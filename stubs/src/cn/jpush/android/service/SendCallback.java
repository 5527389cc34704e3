// Compile-only stand-in for the JPush SDK (cn.jpush.android.service.SendCallback): told nothing.
package cn.jpush.android.service;

import android.content.Context;

import cn.jpush.android.data.BatchSender;
import cn.jpush.android.data.PushMessage;

class SendCallback implements BatchSender.Callback {

	SendCallback(PushReceiver receiver, Context context, PushMessage message) {
	}
}
