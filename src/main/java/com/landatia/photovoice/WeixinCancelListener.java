/*
 * Dialog button for the Weixin share screen with an empty handler; the screen and selection stay
 * as they are.
 */
package com.landatia.photovoice;

import android.content.DialogInterface;

class WeixinCancelListener implements DialogInterface.OnClickListener {

    final ShareByWeixinActivity activity;

    WeixinCancelListener(ShareByWeixinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Do nothing
    }

}
