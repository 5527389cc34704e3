/*
 * Filters the Weibo friend list by screen name, keeping the adapter's columns and
 * most-selected-first order.
 */
package com.landatia.photovoice;

import android.database.Cursor;
import android.widget.FilterQueryProvider;

import com.landatia.photovoice.models.WeiboFriendTable;

class WeiboContactFilter implements FilterQueryProvider {
	final ShareByWeiboAdapter adapter;
	WeiboContactFilter(ShareByWeiboAdapter adapter_) {
		adapter = adapter_;
	}

	@Override
	public Cursor runQuery(CharSequence constraint) {
		String selection = "screen_name" + " like ?";
		// The % on each side makes a substring match, so li matches Alice.
		String[] selection_args = new String[] {
				"%" + constraint + "%",
				};
		return adapter.activity.getContentResolver().query(WeiboFriendTable.CONTENT_URI,
				new String[] {
					"_id",
					"screen_name",
					"select_count",
				}, selection, selection_args, "select_count DESC");
	}

}
