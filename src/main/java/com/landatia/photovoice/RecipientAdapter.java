/*
 * Backs a multi-select recipient picker with the app's contact table and tracks checked rows by
 * id. It starts with recently sent recipients. Adding an address or a picked contact upserts it
 * into that table, marks it selected and swaps in a cursor of only the selected rows. bindView
 * restores each checkbox from selectedIds, and getSelectedRecipients turns the selection into name
 * and email pairs.
 */
package com.landatia.photovoice;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.landatia.photovoice.models.ContactColumns;
import com.landatia.photovoice.image.PhotoUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class RecipientAdapter extends ResourceCursorAdapter {

	/**
	 * Columns read from the platform email data table, in the same positions as
	 * RECIPIENT_PROJECTION; above API 10 the fourth column is the thumbnail URI, otherwise _ID is
	 * repeated.
	 */
	static final String[] PROJECTION_CONTACTS = {
		Email._ID,
		Email.DISPLAY_NAME,
		Email.DATA,
		(Build.VERSION.SDK_INT > 10) ? Email.PHOTO_THUMBNAIL_URI : Email._ID,
	};

	/**
	 * Columns of the app's recipient table in the order bindView reads them: 0 id, 1 name, 2
	 * email, 3 thumbnail_id above API 10 or local_id otherwise.
	 */
	private static final String[] RECIPIENT_PROJECTION = {
		"_id",
		"name",
		"email",
		(Build.VERSION.SDK_INT > 10) ? "thumbnail_id" : "local_id",
	};

	/**
	 * Keys are recipient row ids and values are Boolean true; unchecked ids are removed rather
	 * than stored as false.
	 */
	Map selectedIds = new HashMap();
	private final Context context;

	RecipientAdapter(Context context_) {
		// Opens on recent recipients, meaning rows with a last_sent value, newest first; the true
		// flag lets the cursor requery when its data changes.
		super(context_, R.layout.check_profile_entry, queryRecent(context_), true);
		context = context_;
	}

	public static Cursor queryRecent(Context context) {
		return context.getContentResolver().query(ContactColumns.CONTENT_URI,
				RECIPIENT_PROJECTION, "last_sent" + " NOTNULL ",
				null, "last_sent" + " DESC");
	}

	/**
	 * contactId must parse as a long or parseLong throws; a contact without a photo yields null.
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

	private boolean isSelected(long id) {
		return selectedIds.containsKey(id) ? (Boolean) selectedIds.get(id) : false;
	}

	/**
	 * With nothing selected it falls back to the recent list; otherwise ids are joined into an IN
	 * clause, so ids 3 and 7 give _id in ( 3,7).
	 */
	private Cursor queryByIds(Context context) {
		if (selectedIds.isEmpty()) {
			return queryRecent(context);
		} else {
			return context.getContentResolver().query(ContactColumns.CONTENT_URI,
					RECIPIENT_PROJECTION, "_id" + " in ( " + TextUtils.join(",",
						selectedIds.keySet().toArray()) + ")",
					null, "last_sent" + " DESC");
		}
	}

	/**
	 * Load the photo stored in the given contact data row.
	 * @param uri
	 * @return null if contact photo not found
	 */
	public Bitmap loadPhoto(Uri uri) {
		Bitmap photo = null;
		// data15 is the contact data column that holds photo bytes; a missing cursor, row or blob
		// leaves the result null.
		Cursor photoCursor = context.getContentResolver().query(uri,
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

	/**
	 * The view must already be bound so its tag holds a RecipientViewHolder; the map then mirrors
	 * the new checkbox state.
	 */
	public void toggleSelection(View view, int position, long id) {
		RecipientViewHolder holder = (RecipientViewHolder) view.getTag();
		holder.checkBox.toggle();
		boolean isChecked = holder.checkBox.isChecked();
		if (isChecked) {
			selectedIds.put(id, isChecked);
		} else {
			selectedIds.remove(id);
		}
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		RecipientViewHolder holder = (RecipientViewHolder) view.getTag();
		// The holder is built on first bind and stored as the tag, so recycled rows skip the view
		// lookups.
		if (holder == null) {
			holder = new RecipientViewHolder(this);
			holder.titleView = (TextView) view.findViewById(R.id.profile_entry_title);
			holder.titleView.setSingleLine();
			holder.subtitleView = (TextView) view.findViewById(R.id.profile_entry_subtitle);
			holder.subtitleView.setSingleLine();
			holder.checkBox = (CheckBox) view.findViewById(R.id.profile_entry_checkbox);
			holder.photoView = (ImageView)view.findViewById(R.id.profile_entry_photo);
			view.setTag(holder);
		}
		String name = cursor.getString(1);
		holder.titleView.setText(name);
		String email = cursor.getString(2);
		holder.subtitleView.setText(email);
		// Rows without a name show the email as both title and subtitle.
		if (TextUtils.isEmpty(name)) {
			holder.titleView.setText(email);
		}

		String photo_uri = cursor.getString(3);
		if (!TextUtils.isEmpty(photo_uri)) {
			// Above API 10 column 3 is thumbnail_id, read as a photo URI; otherwise it is local_id
			// and used as a contact id.
			if(Build.VERSION.SDK_INT > 10) {
				holder.photoView.setImageBitmap(loadPhoto(Uri.parse(photo_uri)));
			} else {
				Bitmap bm = loadContactPhoto(context, photo_uri);
				if (bm != null) {
					holder.photoView.setImageBitmap(bm);
				} else {
					holder.photoView.setImageResource(R.drawable.profile_default_image);
				}
			}
		} else {
			holder.photoView.setImageResource(R.drawable.profile_default_image);
		}

		// Checkbox state is taken from selectedIds by row id, because recycled views would
		// otherwise keep an earlier row's check.
		holder.checkBox.setChecked(isSelected(cursor.getLong(0)));
	}

	/**
	 * Matches the address case-insensitively against device contacts to copy the name, contact id
	 * and thumbnail; an unknown address is stored with the email alone.
	 */
	public void addEmailRecipient(String email) {
		ContentValues cv = new ContentValues();
		Cursor cursor = context.getContentResolver().query(Email.CONTENT_URI, PROJECTION_CONTACTS,
				" LOWER(" + Email.DATA + ")=?", new String[] {email.toLowerCase()}, null);
		if (cursor.moveToFirst()) {
			cv.put("email", cursor.getString(2));
			cv.put("local_id", cursor.getString(0));
			cv.put("name", cursor.getString(1));
			if (Build.VERSION.SDK_INT > 10) {
				cv.put("thumbnail_id", cursor.getString(3));
			}
			cursor.close();
		} else {
			cv.put("email", email);
			cursor.close();
		}
		// The upserted row id is selected, and the list is narrowed to the selected recipients.
		long id = PhotoUtils.upsertRecipient(context, email, cv);
		selectedIds.put(id, true);
		changeCursor(queryByIds(context));
	}

	/**
	 * Queries each selected id separately and skips ids whose row no longer exists; order follows
	 * the HashMap's iteration.
	 */
	public List getSelectedRecipients() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		for (Iterator<Long> it = selectedIds.keySet().iterator();it.hasNext();) {
			long id = it.next();
			Cursor c = context.getContentResolver().query(ContactColumns.CONTENT_URI, RECIPIENT_PROJECTION,
					"_id" + "= ?", new String[] { String.valueOf(id) }, null);
			if (c.moveToFirst()) {
				list.add(new NameValuePair(c.getString(1), c.getString(2)));
			}
			c.close();
		}
		return list;
	}

	public void addRecipientFromCursor(Cursor cursor) {
		// Recipient table rows carry name rather than display_name, so a missing display_name
		// marks a recent row whose id is selected directly; contact rows are first copied into the
		// recipient table.
		boolean isRecentRecipeints = (cursor.getColumnIndex(Email.DISPLAY_NAME) == -1);
		String email = cursor.getString(2);
		if (isRecentRecipeints) {
			selectedIds.put(cursor.getLong(0), true);
		} else {
			ContentValues cv = new ContentValues();
			cv.put("email", email);
			cv.put("local_id", cursor.getLong(0));
			cv.put("name", cursor.getString(1));
			if (Build.VERSION.SDK_INT > 10) {
				cv.put("thumbnail_id", cursor.getString(3));
			}
			long id = PhotoUtils.upsertRecipient(context, email, cv);

			selectedIds.put(id, true);
		}
		changeCursor(queryByIds(context));
	}
}
