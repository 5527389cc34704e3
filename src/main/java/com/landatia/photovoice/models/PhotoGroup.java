/*
 * Groups photos under a flag fixed at construction; getPhotos returns the live list, so callers'
 * changes alter the group.
 */
package com.landatia.photovoice.models;

import java.util.ArrayList;

public class PhotoGroup {

	
	public PhotoGroup(boolean flagged) {
		this.flagged = flagged;
		photos = new ArrayList<Photo>(2);
		
	}

	public void addPhoto(Photo photo) {

		photos.add(photo);
	}

	public boolean isFlagged() {
		return flagged;
	}

	private final boolean flagged;
	private ArrayList<Photo> photos;

	
	public ArrayList getPhotos() {
		return photos;
	}
}
