/*
 * Recomputes grid cell height after each layout pass of the activity's grid view, splitting its
 * width among as many columns as fit and passing the resulting height to the adapter.
 */
package com.landatia.photovoice;

import android.util.Log;
import android.view.ViewTreeObserver;

class GridLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ImageGridActivity activity;

    GridLayoutListener(ImageGridActivity imagegridactivity) {
        activity = imagegridactivity;
    }

    @Override
    public void onGlobalLayout() {
        int col = (int) Math.floor(activity.gridView.getWidth() / (activity.thumbnailSize + activity.columnCount));
        if (col > 0) {
            // Example: width 1000, thumbnailSize 200 and columnCount 8 give 1000 / 208 = 4 columns
            // and a height of 1000 / 4 - 8 = 242. Zero columns skip the update.
            int cls = (activity.gridView.getWidth() / col) - activity.columnCount;
            activity.adapter.setItemHeight(cls);
        }
        Log.d("photovoice.ImageGridActivity", (new StringBuilder("gridView OnGlobalLayoutListener: ")).append(activity.gridView.getWidth()).toString());
    }
}
