/*
 * Negative button of the naming confirmation: its handler is empty, so no profile submit is
 * started.
 */
package com.landatia.photovoice;

import android.content.DialogInterface;

/**
 * 取消确认为自己的登录名或确认登录名时的动作.
 */
class NamingCancelListener implements DialogInterface.OnClickListener {

    final NamingActivity activity;

    NamingCancelListener(NamingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Do nothing.
    }
}
