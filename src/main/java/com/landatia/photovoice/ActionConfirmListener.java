/*
 * Dialog listener that calls startWeiboAuth on its ImagePagerActivity for whichever button is
 * pressed, since which is never checked.
 */
package com.landatia.photovoice;

import android.content.DialogInterface;

class ActionConfirmListener implements DialogInterface.OnClickListener {
    final ImagePagerActivity activity;

    ActionConfirmListener(ImagePagerActivity imagePagerActivity) {
        this.activity = imagePagerActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startWeiboAuth();
    }
}
