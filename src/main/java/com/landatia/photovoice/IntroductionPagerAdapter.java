/*
 * Shows the introduction images as pages: one full-size, fit-centered ImageView per drawable in
 * imageIds. Each page is added to the ViewPager when instantiated, removed when destroyed, and
 * serves as its own page key. Only the last page gets a touch listener, so touching it hands
 * control back to the activity to leave the introduction.
 */
package com.landatia.photovoice;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

public class IntroductionPagerAdapter extends PagerAdapter {

	int[] imageIds = { 
			                  R.drawable.screen1,
			                  R.drawable.screen2,
			                  R.drawable.screen3,
			                  R.drawable.screen4 };
	final IntroductionActivity activity;

	public IntroductionPagerAdapter( IntroductionActivity activity ) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return imageIds.length;
	}

	@Override
	public Object instantiateItem( ViewGroup container, int position ) {
		ImageView imageView = new ImageView( activity );
		LayoutParams layoutParams = new LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT );
		imageView.setLayoutParams( layoutParams );
		imageView.setScaleType( ScaleType.FIT_CENTER );
		imageView.setImageResource( imageIds[ position ] );
		// The last index comes from the array length, so adding images moves the exit touch to the
		// new final page.
		if ( position == ( imageIds.length - 1 ) )
			imageView.setOnTouchListener( new IntroductionTouchListener( this ) );
		( (ViewPager) container ).addView( imageView );
		return imageView;
	}

	@Override
	public void destroyItem( ViewGroup container, int position, Object object ) {
		( (ViewPager) container ).removeView( (View) object );
	}

	@Override
	public boolean isViewFromObject( View view, Object object ) {
		// Pages are keyed by their own view, because instantiateItem returns the ImageView itself.
		return view.equals( object );
	}
}
