/*
 * Adds the contact suggestion the user tapped as an email recipient, switches the recipients
 * header to its compose text and clears the input field.
 */
package com.landatia.photovoice;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

/**
 * 选用联系人邮箱作为收件人时的动作.
 */
class ContactSuggestionClickListener implements AdapterView.OnItemClickListener {

    private final ShareByEmailAdapter adapter;
    private final AutoCompleteTextView input;
    final ShareByEmailActivity activity;

    ContactSuggestionClickListener(
        ShareByEmailActivity activity, 
        ShareByEmailAdapter adapter,
        AutoCompleteTextView input
    ) {
        this.activity = activity;
        this.adapter = adapter;
        this.input = input;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The shared cursor must sit on the tapped row first, since addRecipientFromCursor
        // receives the cursor itself rather than a position.
        adapter.getCursor().moveToPosition(position);
        activity.recipientAdapter.addRecipientFromCursor(adapter.getCursor());
        activity.recipientsHeader.setText(activity.getString(R.string.header_compose));
        input.setText(null);
    }
}
