/*
 * Acts only on release. The right drawable's area is taken as the field's width minus its right
 * compound padding, so an up at or past that x goes to the subclass's onTouchEvent, whose result
 * becomes the listener's. Downs and moves return false, so the field still sees the whole gesture.
 */
package com.landatia.photovoice.views;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Touch listener for a text field with a button drawn as its right compound drawable. Only a
 * touch that ends on that drawable reaches onTouchEvent; any other touch goes on to the field, so
 * typing still works.
 */
public abstract class TextViewTouchHandler implements View.OnTouchListener {

	private final TextView view;

	public TextViewTouchHandler(TextView view) {
		this.view = view;
	}

	/**
	 * Called when a touch is released on the right drawable. Returns whether it is consumed.
	 */
	public abstract boolean onTouchEvent(MotionEvent event);

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_UP) {
			return false;
		}
		// getCompoundDrawables returns left, top, right, bottom; index 2 is the right one.
		Drawable right = view.getCompoundDrawables()[2];
		// The drawable and its padding fill the compound padding at the right edge.
		if (right == null || event.getX() < view.getWidth() - view.getCompoundPaddingRight()) {
			return false;
		}
		return onTouchEvent(event);
	}
}
