/*
 * Cancels the clicked dialog, so any cancel listener on it runs, whereas the plain Weixin cancel
 * listener does nothing.
 */
package com.landatia.photovoice;

import android.content.DialogInterface;

class WeixinDialogCancelListener implements DialogInterface.OnClickListener {

    final ShareByWeixinActivity activity;

    WeixinDialogCancelListener(ShareByWeixinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
