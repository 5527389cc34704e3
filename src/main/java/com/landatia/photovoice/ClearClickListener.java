package com.landatia.photovoice;

import android.view.View;

class ClearClickListener implements View.OnClickListener {
    final ImageGridActivity activity;

    ClearClickListener(ImageGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Toggled (all or none) before the refresh so the icon shows the new selection.
        activity.adapter.selectAll();
        activity.updateSelectIcon();
    }
}
