/*
 * Dialog button listener that keeps a reference to the gallery activity it was created for.
 */
package com.landatia.photovoice;

import android.content.DialogInterface;

class GalleryDialogListener implements DialogInterface.OnClickListener {
	final GalleryActivity activity;
	GalleryDialogListener(GalleryActivity activity_) {
		activity = activity_;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
