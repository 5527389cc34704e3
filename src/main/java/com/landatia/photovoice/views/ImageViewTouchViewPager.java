/*
 * Adds no behaviour to ViewPager: both constructors only pass their arguments on, so it can be
 * created from code or from a layout.
 */
package com.landatia.photovoice.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The image pager's ViewPager. Its pages hold ImageViewTouch views, which do not zoom here, so a
 * horizontal drag always turns the page.
 */
public class ImageViewTouchViewPager extends ViewPager {

	public ImageViewTouchViewPager(Context context) {
		super(context);
	}

	public ImageViewTouchViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
