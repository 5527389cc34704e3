/*
 * Sizes the input's suggestion drop-down to the list's current height; a view reports height 0
 * until it is laid out, so the result depends on running after the list's layout.
 */
package com.landatia.photovoice;

import android.widget.AutoCompleteTextView;
import android.widget.ListView;

class DropDownHeightRunnable implements Runnable {

    private final AutoCompleteTextView input;
    private final ListView list;
    final ShareByEmailActivity activity;

    DropDownHeightRunnable(
        ShareByEmailActivity activity, 
        AutoCompleteTextView input, 
        ListView list
    ) {
        this.activity = activity;
        this.input = input;
        this.list = list;
    }

    @Override
    public void run() {
        input.setDropDownHeight(list.getHeight());
    }

}
