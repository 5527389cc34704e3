/*
 * Dialog button that closes the email share screen by finishing the activity, whichever button
 * index was pressed.
 */
package com.landatia.photovoice;

import android.content.DialogInterface;

class ShareByEmailFinishListener implements DialogInterface.OnClickListener {

    final ShareByEmailActivity activity;

    ShareByEmailFinishListener(ShareByEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

}
