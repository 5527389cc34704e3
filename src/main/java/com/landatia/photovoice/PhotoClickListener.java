/*
 * Thumbnail click listener tied to a row holder and a slot, 0 for left or single and 1 for right;
 * on click it turns the holder's current section index into a photo index and opens the pager,
 * except in plain mode.
 */
package com.landatia.photovoice;

import android.view.View;
import android.view.View.OnClickListener;

class PhotoClickListener implements OnClickListener {

	private final EventPhotoHolder holder;
	private final int index;
	final EventPhotosAdapter adapter;

	public PhotoClickListener( EventPhotosAdapter adapter, EventPhotoHolder holder, int index ) {
		this.adapter = adapter;
		this.holder = holder;
		this.index = index;
	}

	@Override
	public void onClick( View v ) {
		if ( !adapter.plain )
			adapter.openPhoto( adapter.event, adapter.getPhotoPosition( holder.position, index ) );
	}
}
