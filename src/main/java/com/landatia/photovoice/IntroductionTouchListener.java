/*
 * Touch listener for the last introduction page: a finger-down calls the activity's
 * onExitRequested and consumes the event, and any other action goes unhandled.
 */
package com.landatia.photovoice;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class IntroductionTouchListener implements OnTouchListener {

	final IntroductionPagerAdapter pagerAdapter;

	IntroductionTouchListener( IntroductionPagerAdapter pagerAdapter ) {
		this.pagerAdapter = pagerAdapter;
	}

	@Override
	public boolean onTouch( View v, MotionEvent event ) {
		if ( event.getAction() == MotionEvent.ACTION_DOWN ) {
			pagerAdapter.activity.onExitRequested();
			return true;
		}
		return false;
	}
}
