/*
 * View cache for one photo-strip row; viewType tells getView whether a recycled view fits, and
 * position is the section index PhotoClickListener uses to find the tapped photo.
 */
package com.landatia.photovoice;

import android.view.View;
import android.widget.ImageView;

class EventPhotoHolder {
	public int position;
	public ImageView thumbnail;
	public ImageView leftImage;
	public ImageView rightImage;
	public View leftOverlay;
	public View rightOverlay;
	public View overlay;
	public final int viewType;
	final EventPhotosAdapter adapter;

	public EventPhotoHolder( EventPhotosAdapter adapter, int viewType ) {
		this.adapter = adapter;
		this.viewType = viewType;
	}
}
