/*
 * Dialog button that closes the Weibo share screen by finishing the activity, ignoring which
 * button was pressed.
 */
package com.landatia.photovoice;

import android.content.DialogInterface;

class WeiboFinishListener implements DialogInterface.OnClickListener {

    final ShareByWeiboActivity activity;

    WeiboFinishListener(ShareByWeiboActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

}
