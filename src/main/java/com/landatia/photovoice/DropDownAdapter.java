/*
 * Array adapter over a string-array resource whose dropdown rows are split into enabled and
 * disabled ones by isEnabled, each kind inflated from its own layout. The last row gets a
 * different underline drawable from the rest.
 */
package com.landatia.photovoice;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class DropDownAdapter extends ArrayAdapter<CharSequence> {


    private int disabledResource;
	/**
	 * Bound checked by isEnabled. It stays 0 until setEnabledUpTo is called, so by default only
	 * row 0 is enabled.
	 */
	private int enabledUpTo = 0;

	private int enabledResource;

	public DropDownAdapter(Context textview, int textViewResourceId, CharSequence[] objects) {
		super(textview, textViewResourceId, objects);
	}

	public static DropDownAdapter create(Context context, int valuesId, int dropdownresource) {
		CharSequence[] objs = context.getResources().getTextArray(valuesId);

		return new DropDownAdapter(context, dropdownresource, objs);
	}

	public void setEnabledUpTo(int position) {
		enabledUpTo = position + 1;
	}
	
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	public void setDisabledResource(int dropdownItemDisabled) {
		disabledResource = dropdownItemDisabled;
	}
	
	public void setEnabledResource(int resourceId) {
		enabledResource = resourceId;
	}
	
	@Override
	public View getDropDownView(int position, View convertView,
			ViewGroup parent) {
		// The resource is switched per row so enabled and disabled rows inflate different layouts;
		// a recycled row may hold the other layout, so each row is inflated anew.
		if (!isEnabled(position))
			setDropDownViewResource(disabledResource);
		else
			setDropDownViewResource(enabledResource);
		TextView view = (TextView)super.getDropDownView(position, null, parent);

		// Only the final row gets underline_selected; every other row gets the plain underline as
		// its bottom drawable.
		if (position == getCount() - 1) {
			view.setCompoundDrawablesWithIntrinsicBounds(0,0, 0, R.drawable.underline_selected);
		} else {
			view.setCompoundDrawablesWithIntrinsicBounds(0,0, 0, R.drawable.underline);
		}
		
		return view;
	}
	
	@Override
	public boolean isEnabled(int position) {
		return position <= enabledUpTo;
	}
}
