/*
 * Opens the login screen from a Weixin share dialog; the share screen is not finished, so it
 * remains below the login screen.
 */
package com.landatia.photovoice;

import android.content.DialogInterface;
import android.content.Intent;

class WeixinLoginListener implements DialogInterface.OnClickListener {
    final ShareByWeixinActivity activity;

    WeixinLoginListener(ShareByWeixinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }
}
