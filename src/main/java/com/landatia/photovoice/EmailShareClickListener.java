/*
 * Button handler that only asks the email share screen to show its cancel dialog.
 */
package com.landatia.photovoice;

import android.view.View;

class EmailShareClickListener implements View.OnClickListener {

    final ShareByEmailActivity activity;

    EmailShareClickListener(ShareByEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showCancelDialog();
    }
}
