/*
 * Dialog button for the email share screen with an empty handler; the screen stays open and
 * unchanged.
 */
package com.landatia.photovoice;

import android.content.DialogInterface;

class ShareByEmailCancelListener implements DialogInterface.OnClickListener {

    final ShareByEmailActivity activity;

    ShareByEmailCancelListener(ShareByEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Do nothing
    }

}
