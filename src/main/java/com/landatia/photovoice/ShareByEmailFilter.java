/*
 * Rebuilds the share-by-email list for typed text: unlinked app recipients whose name or email
 * contains it, placed ahead of the email cursor ContactDirectory returns for the same text.
 */
package com.landatia.photovoice;

import android.database.Cursor;
import android.database.MergeCursor;
import android.widget.FilterQueryProvider;

import com.landatia.photovoice.models.ContactColumns;

class ShareByEmailFilter implements FilterQueryProvider {
	final ShareByEmailAdapter adapter;
	ShareByEmailFilter(ShareByEmailAdapter adapter_) {
		adapter = adapter_;
	}

	@Override
	public Cursor runQuery(CharSequence constraint) {
		Cursor[] carray = new Cursor[2];
		// Wrapping the text in % makes LIKE a substring match, so ann finds Joanna.
		carray[0] = adapter.activity.getContentResolver().query(ContactColumns.CONTENT_URI,
				ShareByEmailAdapter.RECIPIENT_PROJECTION, 
				"local_id" + " IS NULL AND ((" +
						"name" + " like ?) OR ("
						+ "email" + " like ? ))"
				, new String[] {
					"%" + constraint + "%",
					"%" + constraint + "%",
				}, "last_sent" + " DESC");
		carray[1] = adapter.contactsProvider.queryEmails(constraint);
		return new MergeCursor(carray);
	}
}
