/*
 * Lists email targets for sharing, without checkboxes: first, app recipients not linked to a
 * device contact; then, device contacts with an email and a display name. Typed text goes through
 * ShareByEmailFilter, which uses this adapter's activity and ContactDirectory to build the same
 * two-part list for the query. bindView reads both parts by column position, so the two
 * projections must keep one order.
 */
package com.landatia.photovoice;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.MergeCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.Contacts;
import android.support.v4.widget.ResourceCursorAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FilterQueryProvider;
import android.widget.ImageView;
import android.widget.TextView;

import com.landatia.photovoice.contacts.ContactDirectory;
import com.landatia.photovoice.image.PhotoUtils;
import com.landatia.photovoice.models.ContactColumns;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

class ShareByEmailAdapter extends ResourceCursorAdapter {

	/**
	 * The fourth column is the thumbnail URI above API 10, otherwise _ID again, so every row keeps
	 * four columns.
	 */
	static final String[] PROJECTION_CONTACTS = {
		Email._ID,
		Email.DISPLAY_NAME,
		Email.DATA,
		(Build.VERSION.SDK_INT > 10) ? Email.PHOTO_THUMBNAIL_URI : Email._ID,
	};
	
	/**
	 * Same order as PROJECTION_CONTACTS so merged rows share positions; ShareByEmailFilter uses it
	 * too.
	 */
	static final String[] RECIPIENT_PROJECTION = {
		"_id",
		"name",
		"email",
		(Build.VERSION.SDK_INT > 10) ? "thumbnail_id" : "local_id",
	};


	final ShareByEmailActivity activity;
	Map selectedIds = new HashMap();
	final ContactDirectory contactsProvider;
	ShareByEmailAdapter(ShareByEmailActivity activity_) {
		super(activity_, R.layout.check_profile_entry, queryAll(activity_), true);
		activity = activity_;
		// Installed before contactsProvider is assigned; the filter reads that field only when a
		// query runs, after construction.
		setFilterQueryProvider(createFilter());
		contactsProvider = ContactDirectory.getInstance(activity.getApplicationContext());
	}

	public static Cursor queryAll(Context context) {
		Cursor[] carray = new Cursor[2];
		// First part: recipients with no local_id, most recent send first.
		carray[0] = context.getContentResolver().query(ContactColumns.CONTENT_URI,
				RECIPIENT_PROJECTION, "local_id" + " IS NULL and ((" +
						"name" + " NOTNULL) OR ("
						+ "name" + " != '' ))",
				null, "last_sent" + " DESC");
		// Second part: device email rows with a non-empty display name, sorted by name in locale
		// order.
		carray[1] = context.getContentResolver().query(Email.CONTENT_URI, PROJECTION_CONTACTS,
				"((" + Email.DISPLAY_NAME + " NOTNULL) AND (" + Email.DISPLAY_NAME + " != '' ))",
				null, Email.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
		// MergeCursor yields every row of the first cursor, then those of the second.
		return new MergeCursor(carray);
	}

	/**
	 * contactId must parse as a long; a contact without a photo gives null.
	 */
	public static Bitmap loadContactPhoto(Context context, String contactId) {
		Uri contactUri = ContentUris.withAppendedId(Contacts.CONTENT_URI,
				Long.parseLong(contactId));
		InputStream photoDataStream = Contacts.openContactPhotoInputStream(context.getContentResolver(),
				contactUri);
		Bitmap photo = photoDataStream == null ? null : BitmapFactory.decodeStream(photoDataStream);
		PhotoUtils.closeQuietly(photoDataStream);
		return photo;
	}

	/**
	 * Load the photo stored in the given contact data row.
	 * @param uri
	 * @return null if contact photo not found
	 */
	public Bitmap loadPhoto(Uri uri) {
		Bitmap photo = null;
		// Reads the data15 photo bytes from the row at uri; a missing cursor, row or blob returns
		// null.
		Cursor photoCursor = activity.getContentResolver().query(uri,
				new String[] { "data15", }, null, null, null);

		if (photoCursor != null) {
			try {
				if (photoCursor.moveToFirst()) {
					byte[] data = photoCursor.getBlob(0);
					if (data != null) {
						photo = BitmapFactory.decodeStream(new ByteArrayInputStream(data));
					}
				}
			} finally {
				photoCursor.close();
			}
		}
		return photo;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ShareByEmailViewHolder holder = (ShareByEmailViewHolder) view.getTag();
		// The holder is created on first bind and kept in the view tag for reuse.
		if (holder == null) {
			holder = new ShareByEmailViewHolder(this);
			holder.titleView = (TextView) view.findViewById(R.id.profile_entry_title);
			holder.titleView.setSingleLine();
			holder.subtitleView = (TextView) view.findViewById(R.id.profile_entry_subtitle);
			holder.subtitleView.setSingleLine();
			holder.checkBox = (CheckBox) view.findViewById(R.id.profile_entry_checkbox);
			holder.photoView = (ImageView)view.findViewById(R.id.profile_entry_photo);
			view.setTag(holder);
		}
		// 该列表不显示CheckBox
		holder.checkBox.setVisibility(View.GONE);
		String name = cursor.getString(1);
		holder.titleView.setText(name);
		String email = cursor.getString(2);
		holder.subtitleView.setText(email);
		// An empty name falls back to showing the email as the title.
		if (TextUtils.isEmpty(name)) {
			holder.titleView.setText(email);
		}

		String photo_uri = cursor.getString(3);
		if (!TextUtils.isEmpty(photo_uri)) {
			// Above API 10 column 3 is a thumbnail URI, and older versions pass the row's _id as
			// the contact id; recipient rows from queryAll hold a null local_id there and so get
			// the default image.
			if(Build.VERSION.SDK_INT > 10) {
				holder.photoView.setImageBitmap(loadPhoto(Uri.parse(photo_uri)));
			} else {
				Bitmap bm = loadContactPhoto(context, String.valueOf(cursor.getLong(0)));
				if (bm != null) {
					holder.photoView.setImageBitmap(bm);
				} else {
					holder.photoView.setImageResource(R.drawable.profile_default_image);
				}
			}
		} else {
			holder.photoView.setImageResource(R.drawable.profile_default_image);
		}
	}

	public FilterQueryProvider createFilter() {
		return new ShareByEmailFilter(this);
	}
}
