/*
 * Feeds every edit of the mention search text to the adapter's filter; the before and after hooks
 * stay empty.
 */
package com.landatia.photovoice;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Narrows the @-mention list to the friends whose screen name holds the typed text.
 */
class MentionTextWatcher implements TextWatcher {

    private final ShareByWeiboAdapter adapter;

    /**
     * The activity and the search field are not needed: the text arrives with each change.
     */
    MentionTextWatcher(ShareByWeiboActivity activity, ShareByWeiboAdapter adapter, EditText input) {
        this.adapter = adapter;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Do nothing
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Do nothing
    }

    /**
     * Runs on each keystroke. Filter drops a request that has not started once a newer one
     * arrives, so fast typing filters only the latest text.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The filter runs WeiboContactFilter off the UI thread and swaps in its cursor.
        adapter.getFilter().filter(s);
    }
}
