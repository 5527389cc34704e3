/*
 * Dialog listener on the introduction screen. Any button opens LoginActivity with show_skip set,
 * and the positive button also sets create_shortcut. The introduction activity is then finished
 * and the dialog dismissed.
 */
package com.landatia.photovoice;

import android.content.DialogInterface;
import android.content.Intent;

class LoginRedirectListener implements DialogInterface.OnClickListener {
    final IntroductionActivity activity;

    LoginRedirectListener(IntroductionActivity introductionActivity) {
        this.activity = introductionActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent goToLogin = new Intent(activity, LoginActivity.class);
        goToLogin.putExtra("show_skip", true);
        if (which == DialogInterface.BUTTON_POSITIVE) {
            goToLogin.putExtra("create_shortcut", true);
        }
        activity.startActivity(goToLogin);
        activity.finish();
        dialog.dismiss();
    }
}
