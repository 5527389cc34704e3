/*
 * Click listener that sets the view given at construction to GONE, whatever view was clicked; the
 * stored activity is not read here.
 */
package com.landatia.photovoice;

import android.view.View;

class HideViewListener implements View.OnClickListener {

    final ImagePagerActivity activity;
    private final View view;

    HideViewListener(ImagePagerActivity imagePagerActivity, View view) {
        this.activity = imagePagerActivity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.setVisibility(View.GONE);
    }
}
