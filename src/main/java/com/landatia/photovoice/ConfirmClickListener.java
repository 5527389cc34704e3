/*
 * Click handler that returns the grid adapter's selected photo IDs to the caller as an OK result,
 * or keeps the activity open with a short toast when nothing is selected.
 */
package com.landatia.photovoice;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class ConfirmClickListener implements View.OnClickListener {
    final ImageGridActivity activity;

    ConfirmClickListener(ImageGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        long[] selectedIds = activity.adapter.getSelectedIds();
        if (selectedIds.length == 0) {
            Toast.makeText(activity, R.string.msg_share_no_selection,
                    Toast.LENGTH_SHORT).show();
        } else {
            final Intent data = new Intent();
            // The IDs travel as a long array under this extra key, so a reader must use the same
            // key.
            data.putExtra("photovoice.PHOTO_IDS", selectedIds);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }

    }
}
