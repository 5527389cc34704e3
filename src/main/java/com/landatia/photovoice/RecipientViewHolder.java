/*
 * Caches the title, subtitle, checkbox and photo views of one recipient row, stored as the row's
 * tag so bindView reuses them without lookups.
 */
package com.landatia.photovoice;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class RecipientViewHolder {
	public TextView titleView;
	public TextView subtitleView;
	public CheckBox checkBox;
	public ImageView photoView;

	final RecipientAdapter  adapter;
	public RecipientViewHolder(RecipientAdapter  adapter_) {
		adapter = adapter_;
	}
}
