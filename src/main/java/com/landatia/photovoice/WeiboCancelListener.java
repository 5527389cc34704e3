/*
 * Dialog button for the Weibo share screen with an empty handler; neither the screen nor the post
 * is changed.
 */
package com.landatia.photovoice;

import android.content.DialogInterface;

class WeiboCancelListener implements DialogInterface.OnClickListener {

    final ShareByWeiboActivity activity;

    WeiboCancelListener(ShareByWeiboActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Do nothing
    }

}
