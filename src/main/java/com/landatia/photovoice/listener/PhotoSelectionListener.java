package com.landatia.photovoice.listener;

/**
 * Told by the photo grid when a photo is picked or dropped.
 */
public interface PhotoSelectionListener {

	/**
	 * mediaId is the photo's row id; removed is true when it was deselected.
	 */
	void onSelectionChanged(long mediaId, boolean removed);
}
