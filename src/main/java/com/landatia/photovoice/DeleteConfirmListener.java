/*
 * Listener for the pager activity's delete-confirmation dialog.
 */
package com.landatia.photovoice;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final ImagePagerActivity activity;

    DeleteConfirmListener(ImagePagerActivity imagePagerActivity) {
        this.activity = imagePagerActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        // The positive button deletes the pager's current item and then falls through to dismiss;
        // every other button only dismisses the dialog.
        case DialogInterface.BUTTON_POSITIVE:
            activity.deletePhoto(activity.pager.getCurrentItem());
        default:
            dialog.dismiss();
            break;
        }
    }
}
