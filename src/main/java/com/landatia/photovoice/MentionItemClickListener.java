/*
 * Inserts an "@name " mention for the tapped friend into the post text, bumps that friend's stored
 * selection count through the content resolver, then closes the row cursor and the picker dialog.
 */
package com.landatia.photovoice;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.landatia.photovoice.models.WeiboFriendTable;

/**
 * 分享到微博时选择提到某人的动作
 */
class MentionItemClickListener implements AdapterView.OnItemClickListener {

    private final AlertDialog dialog;
    private final ShareByWeiboAdapter adapter;
    final ShareByWeiboActivity activity;

    MentionItemClickListener(
        ShareByWeiboActivity activity, 
        ShareByWeiboAdapter adapter, 
        AlertDialog dialog
    ) {
        this.activity = activity;
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Cursor item = (Cursor) adapter.getItem(position);
        // Column 1 holds the screen name; column 2 holds the current select count.
        String screenName = item.getString(1);
        activity.contentEdit.append("@" + screenName + " ");

        int selectCount = item.getInt(2);
        ContentValues values = new ContentValues();
        values.put("_id", Long.valueOf(id));
        // Writes the old count plus one, e.g. 4 becomes 5, to the row whose id was tapped.
        values.put("select_count", Integer.valueOf(selectCount + 1));
        // A failed update is ignored, so the mention still appears and the dialog still closes.
        try {
            activity.getContentResolver().update(
                    ContentUris.withAppendedId(WeiboFriendTable.CONTENT_URI, id), 
                    values, 
                    null, 
                    null
            );
        } catch (Exception ex) {
            // Do nothing
        }

        item.close();
        dialog.dismiss();
    }

}
