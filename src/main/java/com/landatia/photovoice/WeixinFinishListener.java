/*
 * Dialog button that finishes the Weixin share screen whatever button index it receives.
 */
package com.landatia.photovoice;

import android.content.DialogInterface;

class WeixinFinishListener implements DialogInterface.OnClickListener {

    final ShareByWeixinActivity activity;

    WeixinFinishListener(ShareByWeixinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

}
