/*
 * Links a grid cell to the Photo it shows and to its check mark, so PhotoClickListener can update
 * that cell when it is tapped.
 */
package com.landatia.photovoice.adapter;

import android.widget.ImageView;

import com.landatia.photovoice.models.Photo;

/**
 * The Class PhotoViewHolder.
 */
class PhotoViewHolder {
	
	/** The photo. */
	Photo photo;
	
	/** The check mark. */
	ImageView checkMark;

	final PhotoGridAdapter grid;
	
	PhotoViewHolder(PhotoGridAdapter grid) {
		this.grid = grid;
	}
}
