package com.landatia.photovoice;

import android.view.View;

class CancelClickListener3 implements View.OnClickListener {

	final WeiboBindingActivity activity;
	CancelClickListener3(WeiboBindingActivity activity_) {
		activity = activity_;
	}
	
	@Override
	public void onClick(View view) {
		// Closes the binding screen without setting a result here.
		activity.finish();
		
	}
}
