package com.landatia.photovoice;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

class ScanPathHandler extends Handler {

    /**
     * Held weakly so a queued message does not keep a finished activity alive.
     */
    private final WeakReference activityRef;

    public ScanPathHandler(ScanPathActivity activity) {
        activityRef = new WeakReference<ScanPathActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        final ScanPathActivity activity = (ScanPathActivity) activityRef.get();
        if (activity != null) {
            // 0 is Toast.LENGTH_SHORT. Nothing happens if the activity is already gone.
            Toast.makeText(activity, R.string.scan_completed, 0).show();
            activity.finish();
        }
    }
}
