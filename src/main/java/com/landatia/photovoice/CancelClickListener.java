/*
 * Click handler that closes the image grid activity with a canceled result and no data, so the
 * caller receives no selection.
 */
package com.landatia.photovoice;

import android.app.Activity;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final ImageGridActivity activity;

    CancelClickListener(ImageGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
