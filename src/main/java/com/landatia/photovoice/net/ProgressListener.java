package com.landatia.photovoice.net;

/**
 * Told how far a request body has been written.
 */
public interface ProgressListener {

	/** progress bytes of total written; total is known beforehand and is never zero. */
	void onProgress(long progress, long total);
}
