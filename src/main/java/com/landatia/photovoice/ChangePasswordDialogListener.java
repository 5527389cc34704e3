/*
 * Dialog button listener that dismisses the dialog, then finishes the held activity with
 * RESULT_OK, so an activity that started it for a result receives success.
 */
package com.landatia.photovoice;

import android.app.Activity;
import android.content.DialogInterface;

class ChangePasswordDialogListener implements DialogInterface.OnClickListener {

	final ChangePasswordActivity activity;

	ChangePasswordDialogListener(ChangePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
