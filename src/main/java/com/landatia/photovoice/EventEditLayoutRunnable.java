/*
 * Scrolls the event editor's photo list to a pixel offset chosen from the activity's current
 * scrollPage.
 */
package com.landatia.photovoice;

import com.landatia.photovoice.image.PhotoUtils;

class EventEditLayoutRunnable implements Runnable {

	final EventEditActivity activity;
	EventEditLayoutRunnable(EventEditActivity activity_) {
		activity = activity_;
	}

	@Override
	public void run() {
		if (activity.scrollPage == 1) {
			activity.photoList.scrollToOffset(0);
		} else {
			// Page 1 goes to the top. Other pages map to 80dp per page beyond page 2 plus 160dp
			// before conversion to pixels, so page 2 gives 160dp and page 3 gives 240dp.
			activity.photoList.scrollToOffset(PhotoUtils.dpToPx(activity, 80 * (activity.scrollPage - 2) + 160));
		}
	}
}
