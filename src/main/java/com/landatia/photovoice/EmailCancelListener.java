/*
 * Cancels the dialog whose button was clicked; unlike dismiss, cancel also notifies any cancel
 * listener set on that dialog.
 */
package com.landatia.photovoice;

import android.content.DialogInterface;

class EmailCancelListener implements DialogInterface.OnClickListener {

    final ShareByEmailActivity activity;

    EmailCancelListener(ShareByEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
