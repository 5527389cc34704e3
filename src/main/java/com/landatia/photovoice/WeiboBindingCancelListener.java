/*
 * Click listener that closes WeiboBindingActivity, holding the activity for as long as it is
 * attached.
 */
package com.landatia.photovoice;

import android.view.View;

class WeiboBindingCancelListener implements View.OnClickListener {

	final WeiboBindingActivity activity;
	WeiboBindingCancelListener(WeiboBindingActivity activity_) {
		activity = activity_;
	}
	
	@Override
	public void onClick(View view) {
		// Closes the binding screen without setting a result here.
		activity.finish();
		
	}
}
