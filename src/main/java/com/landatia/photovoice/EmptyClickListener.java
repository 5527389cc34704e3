/*
 * Dialog listener whose onClick ignores every button; the activity reference it stores is never
 * read in this class.
 */
package com.landatia.photovoice;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener {
    final ImagePagerActivity activity;

    EmptyClickListener(ImagePagerActivity imagePagerActivity) {
        this.activity = imagePagerActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Does nothing.
    }
}
