/*
 * Unbinds Weibo on click: it calls ShareUtils.logout, returns RESULT_CANCELED to the caller and
 * closes the binding screen.
 */
package com.landatia.photovoice;

import android.view.View;

import com.landatia.photovoice.image.ShareUtils;

class WeiboUnbindClickListener implements View.OnClickListener {
	final WeiboBindingActivity activity;
	WeiboUnbindClickListener(WeiboBindingActivity activity_) {
		activity = activity_;
	}

	@Override
	public void onClick(View v) {
		ShareUtils.logout(activity);
		activity.setResult(WeiboBindingActivity.RESULT_CANCELED);
		activity.finish();
	}
}
