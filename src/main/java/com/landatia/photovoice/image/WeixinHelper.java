/*
 * Shares photo events and web pages to Weixin through the Tencent SDK, using one API object
 * created lazily by getWxApi. shareToWeixin checks that object, then starts ShareByWeixinActivity
 * for timeline shares or ShareTemplateActivity otherwise, with request code 107 and the event,
 * position and transaction id as extras. shareWebpage, shareWebpageToScene and shareImageToWeixin
 * build a WXMediaMessage and send it through the wxApi field directly, so getWxApi must have run
 * before them.
 */
package com.landatia.photovoice.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.landatia.photovoice.R;
import com.landatia.photovoice.ShareByWeixinActivity;
import com.landatia.photovoice.ShareTemplateActivity;
import com.landatia.photovoice.models.Event;

public class WeixinHelper {
	private static com.tencent.mm.sdk.openapi.f wxApi;

	/**
	 * The object is built from the context of the first call and kept, which is why shareToWeixin
	 * passes the application context rather than the activity.
	 */
	public static com.tencent.mm.sdk.openapi.f getWxApi(Context context) {
		if (wxApi == null) {
			wxApi = com.tencent.mm.sdk.openapi.o.a(context, "", true);
			wxApi.a("");
		}
		return wxApi;
	}

	public static void shareToWeixin(final Activity activity, Event event,
			int currentItem, boolean timeline, String transactionId) {
		// Either check failing shows its toast and returns before any intent is built.
		if (!WeixinHelper.getWxApi(activity.getApplicationContext()).a()) {
			Toast.makeText(activity, R.string.weixin_not_installed,
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (!WeixinHelper.getWxApi(activity.getApplicationContext()).b()) {
			Toast.makeText(activity, R.string.weixin_not_support,
					Toast.LENGTH_SHORT).show();
			return;
		}
		Intent shareIntent = new Intent(activity,
				ShareByWeixinActivity.class);
		shareIntent.putExtra("photovoice.GROUP", event);
		shareIntent.putExtra("photovoice.IMAGE_POSITION", currentItem);
		shareIntent.putExtra("wx_transaction",
				transactionId);

		// Timeline shares keep ShareByWeixinActivity and add the type extra. Otherwise setClass
		// changes the target to ShareTemplateActivity and keeps the extras already set.
		if (timeline) {
			// timeline sharing needs a minimum Weixin version
			if (WeixinHelper.getWxApi(activity.getApplicationContext())
					.c() < 553779201) {
				Toast.makeText(activity, R.string.weixin_timeline_not_supported,
						Toast.LENGTH_SHORT).show();
				return;
			}
			shareIntent.putExtra("type", "weixin_timeline");
		} else {
			shareIntent.setClass(activity, ShareTemplateActivity.class);
		}
		activity.startActivityForResult(shareIntent, 107);
	}

	public static boolean shareWebpage(String title, String description,
			Bitmap thumb, String url, boolean timeline) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage();
		msg.title = title;
		msg.description = description;
		msg.setThumbImage(thumb);
		msg.mediaObject = webpage;

		com.tencent.mm.sdk.openapi.k req = new com.tencent.mm.sdk.openapi.k();
		req.a = String.valueOf(System.currentTimeMillis());
		req.b = msg;
		// The timeline flag alone does not set c_3 to 1; wxApi.c() must also be above the
		// threshold, otherwise c_3 is 0.
		if (timeline
				&& WeixinHelper.wxApi.c() > 553779201) {
			req.c_3 = 1;
		} else {
			req.c_3 = 0;
		}
		return wxApi.a(req);

	}

	/**
	 * Sends the e request type, with the caller's scene string in c_3 and the message in d,
	 * instead of the k type used by shareWebpage.
	 */
	public static boolean shareWebpageToScene(String title, String description,
			Bitmap thumb, String url, boolean timeline, String scene) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage();
		msg.title = title;
		msg.description = description;
		msg.setThumbImage(thumb);
		msg.mediaObject = webpage;

		com.tencent.mm.sdk.openapi.e req = new com.tencent.mm.sdk.openapi.e();
		req.c_3 = scene;
		req.d = msg;
		return wxApi.a(req);
	}

	/**
	 * photoData becomes the full image and thumbData the message thumbnail. A non-null scene sends
	 * the e request carrying that scene; null sends the k request with a time-based a and no c_3.
	 * The result is whatever wxApi.a returns.
	 */
	public static boolean shareImageToWeixin(String title, String description,
			byte[] thumbData, byte[] photoData, String scene) {
		WXImageObject imgObj = new WXImageObject();
		imgObj.imageData = photoData;

		WXMediaMessage msg = new WXMediaMessage(imgObj);
		msg.title = title;
		msg.description = description;
		msg.thumbData = thumbData;
		boolean result;

		if (scene != null) {
			com.tencent.mm.sdk.openapi.e req = new com.tencent.mm.sdk.openapi.e();
			req.c_3 = scene;
			req.d = msg;
			result = wxApi.a(req);
		} else {
			com.tencent.mm.sdk.openapi.k req = new com.tencent.mm.sdk.openapi.k();

			req.a = String.valueOf(System.currentTimeMillis());
			req.b = msg;
			result = wxApi.a(req);
		}
		return result;
	}
	
	
}
