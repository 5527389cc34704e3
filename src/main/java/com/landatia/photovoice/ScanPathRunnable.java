/*
 * Runs the media import sync, then asks the scan screen to refresh; if sync throws, the refresh is
 * skipped and the error only logged.
 */
package com.landatia.photovoice;

import android.util.Log;

class ScanPathRunnable implements Runnable {

    final ScanPathActivity activity;

    ScanPathRunnable(ScanPathActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            MediaImporter.getInstance(activity).sync();
            activity.requestRefresh();

        } catch (Exception e) {
            Log.d("scanpath", "error", e);
        }
    }

}
