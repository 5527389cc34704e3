/*
 * Handles the scan-finished message: any message shows a scan-completed toast and closes the scan
 * screen. The activity is held weakly, so a pending message does not keep it in memory.
 */
package com.landatia.photovoice;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

class ScanPathHandler extends Handler {

    private final WeakReference activityRef;

    public ScanPathHandler(ScanPathActivity activity) {
        activityRef = new WeakReference<ScanPathActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        final ScanPathActivity activity = (ScanPathActivity) activityRef.get();
        if (activity != null) {
            // Nothing happens if the activity is already gone.
            Toast.makeText(activity, R.string.scan_completed, Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }
}
