/*
 * Lists Weibo friends from the local friend table, most often selected first, and shows each
 * screen name as one line of white text. Typed text goes to WeiboContactFilter, which requeries
 * with the same columns, so column 1 in bindView stays the screen name.
 */
package com.landatia.photovoice;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FilterQueryProvider;
import android.widget.TextView;

import com.landatia.photovoice.models.WeiboFriendTable;

/**
 * 发微博时获取微博的朋友
 *
 */
public class ShareByWeiboAdapter extends CursorAdapter {

	private LayoutInflater inflater;
	final ShareByWeiboActivity activity;
	public ShareByWeiboAdapter(ShareByWeiboActivity activity_) {
		// Auto-requery is on, so the list follows changes to the friend table.
		super(activity_, queryContacts(activity_), true);
		inflater = activity_.getLayoutInflater();
		activity = activity_;
		setFilterQueryProvider(createFilter());
	}

	private static Cursor queryContacts(ShareByWeiboActivity activity_) {
		return activity_.getContentResolver().query(WeiboFriendTable.CONTENT_URI,
				new String[] {
					"_id",
					"screen_name",
					"select_count",
				}, null, null, "select_count DESC");
	}

	private FilterQueryProvider createFilter() {
		return new WeiboContactFilter(this);
	}
	
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = inflater.inflate(android.R.layout.simple_list_item_1, null);
		TextView titleView = (TextView) view.findViewById(android.R.id.text1);
		// The white text colour is set once per new view; bindView only changes the text.
		titleView.setTextColor(context.getResources().getColor(android.R.color.white));
		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		TextView titleView = (TextView) view.findViewById(android.R.id.text1);
		titleView.setText(cursor.getString(1));
	}
}
