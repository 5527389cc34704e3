package com.landatia.photovoice.callback;

/**
 * Told by the gallery list when a photo is added to or removed from the edited event.
 */
public interface GalleryCallback {

	/**
	 * result is addPhoto's insert index after an add, 0 after a removal, or -1 when a removal
	 * was refused.
	 */
	void onSelectionChanged(int result);
}
