/*
 * Adds the typed address as a recipient when the keyboard's editor action fires; addRecipient's
 * boolean is returned as is, and true tells the platform the action was consumed.
 */
package com.landatia.photovoice;

import android.view.KeyEvent;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

/**
 * 邮件提交键被点击后的动作
 */
class EmailEditorActionListener implements TextView.OnEditorActionListener {

    private final AutoCompleteTextView input;
    final ShareByEmailActivity activity;

    EmailEditorActionListener(ShareByEmailActivity activity, AutoCompleteTextView input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return activity.addRecipient(input);
    }

}
