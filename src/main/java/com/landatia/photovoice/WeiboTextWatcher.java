/*
 * Keeps the Weibo post within 127 characters: on each change it shows how many remain or by how
 * much the text is over, colours the counter and enables or disables the send button.
 */
package com.landatia.photovoice;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

class WeiboTextWatcher implements TextWatcher {

    private final TextView counter;
    final ShareByWeiboActivity activity;

    WeiboTextWatcher(ShareByWeiboActivity activity, TextView counter) {
        this.activity = activity;
        this.counter = counter;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Do nothing
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Measures the whole edit field rather than the changed span s.
        int textLength = activity.contentEdit.getText().toString().length();
        if (textLength <= 127) {
            // E.g. 100 characters shows 27, and exactly 127 shows 0 with sending still allowed.
            textLength = 127 - textLength;
            counter.setTextColor(activity.getResources().getColor(R.color.word_color_counter));
            if (!activity.sendButton.isEnabled()) {
                activity.sendButton.setEnabled(true);
                activity.charactersLeft.setText(R.string.no_word);
            }
        } else {
            // E.g. 130 characters shows 3 in red with sending turned off.
            textLength = textLength - 127;
            counter.setTextColor(Color.RED);
            // The label changes only when the button state flips.
            if (activity.sendButton.isEnabled()) {
                activity.sendButton.setEnabled(false);
                activity.charactersLeft.setText(R.string.over_word);
            }
        }
        counter.setText(String.valueOf(textLength));
    }
}
