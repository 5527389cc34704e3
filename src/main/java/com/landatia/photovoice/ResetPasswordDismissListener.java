/*
 * Closes the dialog and finishes the reset screen with RESULT_OK; the result is set before finish
 * so the calling activity receives it.
 */
package com.landatia.photovoice;

import android.app.Activity;
import android.content.DialogInterface;

class ResetPasswordDismissListener implements DialogInterface.OnClickListener {

    final ResetPasswordActivity activity;

    ResetPasswordDismissListener(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
