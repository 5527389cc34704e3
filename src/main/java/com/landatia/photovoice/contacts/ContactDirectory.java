/*
 * A lazily created singleton wraps the content resolver and runs one LIKE query over the email
 * data per call. The caller owns the returned cursor and must close it.
 */
package com.landatia.photovoice.contacts;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract.CommonDataKinds.Email;

/**
 * The device's email contacts, searched by name or address for the share-by-email suggestions.
 */
public class ContactDirectory {

	/**
	 * The same four slots as ShareByEmailAdapter.PROJECTION_CONTACTS, so both parts of its merged
	 * cursor read alike.
	 */
	private static final String[] PROJECTION = {
		Email._ID,
		Email.DISPLAY_NAME,
		Email.DATA,
		(Build.VERSION.SDK_INT > 10) ? Email.PHOTO_THUMBNAIL_URI : Email._ID,
	};

	/**
	 * Set once under the getInstance lock and never cleared.
	 */
	private static ContactDirectory instance;
	private final Context context;

	private ContactDirectory(Context context) {
		this.context = context;
	}

	/**
	 * One directory per process, holding the application context.
	 */
	public static synchronized ContactDirectory getInstance(Context context) {
		if (instance == null) {
			// Keeping the application context means the singleton never holds the first caller's
			// activity.
			instance = new ContactDirectory(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Email rows whose display name or address contains the constraint, in name order. A null
	 * constraint matches every row.
	 */
	public Cursor queryEmails(CharSequence constraint) {
		// A constraint of "an" becomes "%an%" and is bound to both placeholders, so a name such as
		// "Anna" or an address containing "an" matches.
		String pattern = "%" + (constraint == null ? "" : constraint.toString()) + "%";
		return context.getContentResolver().query(Email.CONTENT_URI, PROJECTION,
				"(" + Email.DISPLAY_NAME + " LIKE ?) OR (" + Email.DATA + " LIKE ?)",
				new String[] { pattern, pattern }, Email.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
	}
}
