package com.landatia.photovoice;

import android.view.View;

class ClearClickListener implements View.OnClickListener {
    final ImageGridActivity activity;

    ClearClickListener(ImageGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Cleared before the refresh so the icon shows an empty selection.
        activity.adapter.clearSelection();
        activity.updateSelectIcon();
    }
}
