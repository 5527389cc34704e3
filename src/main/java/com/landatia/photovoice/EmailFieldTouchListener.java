/*
 * Touch handler built on the fake input view that, on each touch event, asks the activity to add
 * the text of the real input as a recipient.
 */
package com.landatia.photovoice;

import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.landatia.photovoice.views.TextViewTouchHandler;

class EmailFieldTouchListener extends TextViewTouchHandler {

    private final AutoCompleteTextView input;
    final ShareByEmailActivity activity;

    EmailFieldTouchListener(ShareByEmailActivity activity, TextView fakeInputView, AutoCompleteTextView input) {
        super(fakeInputView);
        this.activity = activity;
        this.input = input;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // addRecipient's result doubles as the handled flag.
        return activity.addRecipient(input);
    }

}
