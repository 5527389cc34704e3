/*
 * Maps a selector choice to a list row and scrolls the gallery's refresh list there, using
 * boundary positions reported by the photo adapter.
 */
package com.landatia.photovoice;

import android.view.View;
import android.widget.AdapterView;

class GallerySortListener implements AdapterView.OnItemSelectedListener {
	final GalleryActivity activity;

	GallerySortListener(GalleryActivity activity_) {
		activity = activity_;
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		int target;

		switch (position) {
		case 1:
			target = 1;
			break;
		case 0:
			// Picks a pseudo-random row from 0 up to the count minus 2, so 10 rows give a result
			// from 0 to 8.
			target = (int)(Math.random() * (activity.photoAdapter.getCount() - 1));
			break;
		case 2:
			// Choices 2 to 6 jump one row past the matching boundary position from the adapter.
			target = activity.photoAdapter.getBoundaryPosition1() + 1;
			break;
		case 3:
			target = activity.photoAdapter.getBoundaryPosition2() + 1;
			break;
		case 4:
			target = activity.photoAdapter.getBoundaryPosition3() + 1;
			break;
		case 5:
			target = activity.photoAdapter.getBoundaryPosition4() + 1;
			break;
		case 6:
			target = activity.photoAdapter.getBoundaryPosition5() + 1;
			break;
		default:
			target = 1;
			break;
		}

		// Skips the jump when the list already starts at the target; otherwise it selects the row
		// between taking focus and clearing it.
		if (activity.refreshListView.getFirstVisiblePosition() != target) {
			activity.refreshListView.requestFocusFromTouch();
			activity.refreshListView.setSelection(target);
			activity.refreshListView.clearFocus();
		}
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
	}
}
