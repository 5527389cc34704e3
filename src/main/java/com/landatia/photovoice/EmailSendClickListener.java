/*
 * On send, reads the login name from AccountPrefs afresh, stores it as the activity's senderName
 * and sends the share with it.
 */
package com.landatia.photovoice;

import android.view.View;

import com.landatia.photovoice.api.AccountPrefs;

class EmailSendClickListener implements View.OnClickListener {

    final ShareByEmailActivity activity;

    EmailSendClickListener(ShareByEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.senderName = AccountPrefs.getLoginName(activity);
        activity.sendShare(activity.senderName);
    }
}
