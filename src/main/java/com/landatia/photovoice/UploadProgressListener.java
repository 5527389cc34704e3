/*
 * Turns upload byte counts into whole percentages and keeps the highest one seen, ignoring reports
 * that do not raise it.
 */
package com.landatia.photovoice;

import com.landatia.photovoice.net.ProgressListener;

class UploadProgressListener implements ProgressListener {
	final UploaderService service;
	private int lastProgress;

	UploadProgressListener(UploaderService service) {
		super();
		
		this.service = service;

		lastProgress = -1;
	}
	
	@Override
	public void onProgress(long progress, long total) {
		// total must be non-zero, since long division by zero throws. For example, 512 of 2048
		// bytes gives 25.
		int percentage = (int)(progress * 100 / total);
		if (lastProgress >= percentage) {
			return;
		} else {
			lastProgress = percentage;
		}
	}
}
