/*
 * Passes each tapped grid item's view, position and ID to the adapter's toggleSelection, then has
 * the activity refresh its select icon, in that order so the icon reads the updated selection.
 */
package com.landatia.photovoice;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final ImageGridActivity activity;

	ItemClickListener(ImageGridActivity activity) {
	    this.activity = activity;
    }

	@Override
    public void onItemClick(AdapterView parent, View view, int position,
                            long id) {
	    activity.adapter.toggleSelection(view, position, id);
	    activity.updateSelectIcon();
    }
}
