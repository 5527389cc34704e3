/*
 * Dialog button that opens the login screen; the share activity is not finished, so it stays
 * beneath the login screen in the task.
 */
package com.landatia.photovoice;

import android.content.DialogInterface;
import android.content.Intent;

class EmailLoginListener implements DialogInterface.OnClickListener {
    final ShareByEmailActivity activity;

    EmailLoginListener(ShareByEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }
}
