package com.landatia.photovoice;

import android.content.DialogInterface;

class CancelClickListener2 implements DialogInterface.OnClickListener {
	final ShareTemplateActivity activity;
	
	CancelClickListener2(ShareTemplateActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onClick(DialogInterface dialog, int id) {
    	// Cancel also fires any cancel listener set on the dialog.
    	dialog.cancel();
    }
}
