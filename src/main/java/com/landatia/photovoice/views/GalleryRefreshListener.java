/*
 * Implement onImportRequested, then call the list's onRefreshComplete once the work is done.
 */
package com.landatia.photovoice.views;

/**
 * Called by PullToRefreshListView when a pull past the threshold is released.
 */
public interface GalleryRefreshListener {

	void onImportRequested();
}
