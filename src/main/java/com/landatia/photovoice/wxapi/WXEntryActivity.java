/*
 * onCreate gives the launching intent to the app's WeChat API from WeixinHelper, which calls onReq
 * or onResp back on this activity; an intent it cannot handle closes the screen at once. A request
 * starts GalleryActivity with its transaction under the extra wx_transaction. Every path finishes
 * this activity, so it never stays on screen.
 */
package com.landatia.photovoice.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.landatia.photovoice.GalleryActivity;
import com.landatia.photovoice.image.WeixinHelper;

/**
 * The screen WeChat opens when it asks this app for photos: the gallery is opened in its
 * pick-and-return mode with the request's transaction, which the answer must carry back.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	public void onReq(BaseReq req) {
		Intent intent = new Intent(this, GalleryActivity.class);
		intent.putExtra("wx_transaction", req.transaction);
		startActivity(intent);
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		// Nothing is asked of WeChat from here.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An intent that holds no request from WeChat leaves nothing to show.
		if (!WeixinHelper.getWxApi(getApplicationContext()).handleIntent(getIntent(), this)) {
			finish();
		}
	}
}
