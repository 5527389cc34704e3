/*
 * Confirms the name by submitting the profile; a new ProfileSubmitTask is made on each click
 * because an AsyncTask can be executed only once.
 */
package com.landatia.photovoice;

import android.content.DialogInterface;

/**
 * 确认为自己的登录名或确认登录名时的动作.
 */
class NamingConfirmListener implements DialogInterface.OnClickListener {

    final NamingActivity activity;

    NamingConfirmListener(NamingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ProfileSubmitTask task = new ProfileSubmitTask(activity);
        task.execute();
    }
}
