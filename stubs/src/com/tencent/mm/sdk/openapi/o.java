// Stand-in for the WeChat SDK's factory (com.tencent.mm.sdk.openapi.o). WeChat is another app: it counts as
// installed when package com.tencent.mm is, and a sent request or response is handed to it as a share
// (ACTION_SEND to that package). The last one handed over is kept here, so a run can see what was sent.
// WeChat asks this app for content by starting its entry screen with the request's "transaction" extra.
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class o {

	static final String WECHAT_PACKAGE = "com.tencent.mm";

	/** The last request handed to WeChat, or null. */
	public static volatile k lastRequest;

	/** The last response handed to WeChat, or null. */
	public static volatile e lastResponse;

	/**
	 * The app id and checkSignature are ignored here, unlike the WeChat SDK, which checks WeChat's
	 * signing certificate when checkSignature is true.
	 */
	public static f a(Context context, String appId, boolean checkSignature) {
		return new Api(context.getApplicationContext());
	}

	private static class Api implements f {

		private final Context context;

		Api(Context context) {
			this.context = context;
		}

		/**
		 * The app id is dropped and nothing is registered; the result only tells whether WeChat is
		 * installed, unlike the WeChat SDK, which registers the id with WeChat.
		 */
		public boolean a(String appId) {
			return a();
		}

		public boolean a() {
			return installed() != null;
		}

		public boolean b() {
			return a();
		}

		/** The installed WeChat's version code stands for the API level it supports. */
		public int c() {
			PackageInfo info = installed();
			return info == null ? 0 : info.versionCode;
		}

		public boolean a(k request) {
			if (!handOver(request.b, request.a, String.valueOf(request.c_3)))
				return false;
			lastRequest = request;
			return true;
		}

		public boolean a(e response) {
			if (!handOver(response.d, response.c_3, null))
				return false;
			lastResponse = response;
			return true;
		}

		/** A request from WeChat is an intent with a "transaction" extra; WeChat sends no answers here. */
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			String transaction = intent == null ? null : intent.getStringExtra("transaction");
			if (transaction == null)
				return false;
			BaseReq req = new BaseReq();
			req.transaction = transaction;
			handler.onReq(req);
			return true;
		}

		private PackageInfo installed() {
			try {
				return context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
			} catch (PackageManager.NameNotFoundException e) {
				return null;
			}
		}

		/** Shares the message's text (and web page address) with WeChat; false when it can't be handed over. */
		private boolean handOver(WXMediaMessage message, String transaction, String scene) {
			if (message == null || !a())
				return false;
			String text = message.description == null ? "" : message.description;
			if (message.mediaObject instanceof WXWebpageObject)
				text = text + " " + ((WXWebpageObject) message.mediaObject).webpageUrl;
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setPackage(WECHAT_PACKAGE);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, message.title);
			intent.putExtra(Intent.EXTRA_TEXT, text.trim());
			intent.putExtra("transaction", transaction);
			intent.putExtra("scene", scene);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				return false;
			}
			return true;
		}
	}
}
