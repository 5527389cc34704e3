/*
 * Button listener for dialogs of ShareTemplateActivity; a click cancels whichever dialog it is
 * attached to.
 */
package com.landatia.photovoice;

import android.content.DialogInterface;

class DialogCancelClickListener implements DialogInterface.OnClickListener {
	final ShareTemplateActivity activity;
	
	DialogCancelClickListener(ShareTemplateActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onClick(DialogInterface dialog, int id) {
    	// Cancel also fires any cancel listener set on the dialog.
    	dialog.cancel();
    }
}
