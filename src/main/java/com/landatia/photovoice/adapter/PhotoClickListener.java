/*
 * Handles a tap on one grid thumbnail by editing the selectedIds list shared with
 * PhotoGridAdapter, the same list that adapter's constructor received. The holder links the tap to
 * the Photo and the check mark drawn in that cell. Each accepted change is reported to the grid's
 * selectionListener, which must be set before any tap.
 */
package com.landatia.photovoice.adapter;

import android.view.View;
import android.widget.Toast;

import com.landatia.photovoice.R;

/**
 * Toggles the selection of a photo in the grid, keeping between 1 and 20
 * photos selected.
 */
class PhotoClickListener implements View.OnClickListener {

	private final PhotoViewHolder holder;
	final PhotoGridAdapter grid;

	PhotoClickListener(PhotoGridAdapter grid, PhotoViewHolder holder) {
		this.grid = grid;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		long selectedId = holder.photo.getMediaId();

		if (grid.selectedIds.contains(selectedId)) { // Click to un-select
			// Unselecting the last photo is refused and a toast is shown instead. Any earlier
			// toast is cancelled first, so messages replace each other rather than queue.
			if (grid.selectedIds.size() <= 1) {
				if (grid.toast != null) {
					grid.toast.cancel();
					grid.toast = Toast.makeText(grid.context,
							R.string.annotate_select_toast,
							Toast.LENGTH_SHORT);
					grid.toast.show();
				} else {
					grid.toast = Toast.makeText(grid.context,
							R.string.annotate_select_toast,
							Toast.LENGTH_SHORT);
					grid.toast.show();
				}

			} else {
				grid.selectedIds.remove((Long) selectedId);
				holder.checkMark.setVisibility(View.INVISIBLE);
				grid.selectionListener.onSelectionChanged(selectedId, true);
			}
		} else { // Click to select
			// The check runs before adding, so the list tops out at exactly 20 ids, and a 21st tap
			// only shows the limit toast.
			if (grid.selectedIds.size() >= 20) {

				if (grid.toast != null) {
					grid.toast.cancel();
					grid.toast = Toast.makeText(grid.context,
							R.string.annotate_selection_limit_toast,
							Toast.LENGTH_SHORT);
					grid.toast.show();
				} else {
					grid.toast = Toast.makeText(grid.context,
							R.string.annotate_selection_limit_toast,
							Toast.LENGTH_SHORT);
					grid.toast.show();
				}

			} else {
				grid.selectedIds.add(selectedId);
				holder.checkMark.setVisibility(View.VISIBLE);
				grid.selectionListener.onSelectionChanged(selectedId, false);
			}
		}
	}
}
