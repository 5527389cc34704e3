/*
 * Dialog button handler that opens LoginActivity from the stored ShareTemplateActivity; the
 * clicked dialog and the button id are ignored.
 */
package com.landatia.photovoice;

import android.content.DialogInterface;
import android.content.Intent;

class LoginClickListener implements DialogInterface.OnClickListener {

	final ShareTemplateActivity activity;

	 LoginClickListener(
			final ShareTemplateActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
    public void onClick(DialogInterface dialog, int id) {
		Intent intent = new Intent(activity, LoginActivity.class);
    	activity.startActivity(intent);
    }
}
