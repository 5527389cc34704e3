/*
 * Toggles selection of the tapped row in the recipient list by handing its view, position and row
 * id to the recipient adapter.
 */
package com.landatia.photovoice;

import android.view.View;
import android.widget.AdapterView;

/**
 * 收件人列表中点某项时的动作.
 */
class EmailItemClickListener implements AdapterView.OnItemClickListener {

    final ShareByEmailActivity activity;

    EmailItemClickListener(ShareByEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.recipientAdapter.toggleSelection(view, position, id);
    }
}
