/*
 * Listener for a dialog's cancel button; it keeps the photos adapter but takes no action on click.
 */
package com.landatia.photovoice;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	
	final EventPhotosAdapter adapter;

	CancelDialogListener( EventPhotosAdapter adapter ) {
		this.adapter = adapter;
	}

	@Override
	public void onClick( DialogInterface dialog, int which ) {
	}
}
