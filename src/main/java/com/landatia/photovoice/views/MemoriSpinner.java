/*
 * Both setSelection overloads compare the position with the current one before calling super,
 * since super would make them equal; on a match, reportReselection calls the stored listener
 * directly with the current view and id. The listener must be set through
 * setOnItemSelectedEvenIfUnchangedListener, which stores it and also registers it as the normal
 * listener, so real changes still come through Spinner's own path.
 */
package com.landatia.photovoice.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * A Spinner that can also report a choice of the item that is already selected, which a plain
 * Spinner drops.
 */
public class MemoriSpinner extends Spinner {

	private OnItemSelectedListener reselectListener;

	public MemoriSpinner(Context context) {
		super(context);
	}

	public MemoriSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MemoriSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The listener gets every change, as the normal one does, and every re-selection too.
	 */
	public void setOnItemSelectedEvenIfUnchangedListener(OnItemSelectedListener listener) {
		reselectListener = listener;
		setOnItemSelectedListener(listener);
	}

	@Override
	public void setSelection(int position) {
		boolean unchanged = position == getSelectedItemPosition();
		super.setSelection(position);
		if (unchanged) {
			reportReselection(position);
		}
	}

	@Override
	public void setSelection(int position, boolean animate) {
		boolean unchanged = position == getSelectedItemPosition();
		super.setSelection(position, animate);
		if (unchanged) {
			reportReselection(position);
		}
	}

	private void reportReselection(int position) {
		if (reselectListener != null) {
			reselectListener.onItemSelected(this, getSelectedView(), position, getSelectedItemId());
		}
	}
}
