/*
 * Moves shares, photos and events between model objects and the VoiceAlbumProvider tables through
 * the context's ContentResolver. toValues builds the share row for both saveShare and
 * saveShareWithPhotos, and the row ids read by loadPendingShares and loadPhotos are the keys the
 * update and delete methods append to table URIs. loadPhotos also stores its list on the share,
 * which saveShareWithPhotos iterates. Each query method closes its cursor before returning.
 */
package com.landatia.photovoice.models;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.Images.Media;

import com.landatia.photovoice.api.ShareResult;

import java.util.ArrayList;
import java.util.List;

public class ContentRepository {

	public ContentRepository(Context context) {
		this.context = context;
	}

	private final Context context;

	/**
	 * Column names differ from getter names: sharedBy fills share_id, message share_type, link
	 * share_to and caption annotation_id; loadPendingShares reads the same pairs back.
	 */
	private ContentValues toValues(Share share) {
		ContentValues values = new ContentValues();
		values.put("share_id", share.getSharedBy());
		values.put("share_type", share.getMessage());
		values.put("share_message", share.getText());
		values.put("share_added", share.getAddedAt());
		values.put("share_to", share.getLink());
		values.put("annotation_id", share.getCaption());
		// Stamped at each call, so an update also overwrites the upload time with now.
		values.put("share_uploaded", System.currentTimeMillis());
		values.put("event_id", share.getEventId());
		return values;

	}

	/**
	 * Writes only the subtitle into guid and the note into annotation_id of the row at the event
	 * id, the columns loadEvent reads back.
	 */
	public void updateEvent(Event event) {
		ContentValues phto = new ContentValues();
		phto.put("guid", event.getSubtitle());
		phto.put("annotation_id", event.getNote());
		context.getContentResolver().update(
				ContentUris.withAppendedId(EventColumns.CONTENT_URI,
						event.getEventId()), phto, null, null);

	}

	/**
	 * Updates tushuo_id and annotation_id of the photos row at the media id, which loadPhotos
	 * takes from the _ID column.
	 */
	public void updatePhoto(Photo photo) {
		ContentValues phto = new ContentValues();
		phto.put("tushuo_id", photo.getTushuoId());
		phto.put("annotation_id", photo.getAnnotation());
		context.getContentResolver()
				.update(ContentUris.withAppendedId(PhotoTable.CONTENT_URI,
						photo.getMediaId()), phto, null, null);

	}

	/**
	 * The result's share and annotation ids are stored on the share; a nonzero row id updates
	 * the existing row, and zero inserts a new one.
	 */
	public void saveShare(Share share, ShareResult result) {
		share.setSharedBy(result.getShareId());
		share.setCaption(result.getAnnotId());
		ContentValues shareValues = toValues(share);
		if (share.getShareId() != 0) {
			context.getContentResolver().update(
					ContentUris.withAppendedId(ShareTable.CONTENT_URI,
							share.getShareId()), shareValues, null, null);
		} else {
			Uri uri = context.getContentResolver().insert(
					ShareTable.CONTENT_URI, shareValues);
			// The new row id is kept on the share, so saving the same object again updates that
			// row instead of inserting another.
			share.setShareId(ContentUris.parseId(uri));

		}

	}

	public void logEvent(String type, String arg) {

	}

	/**
	 * Targets the shares row whose _id is the share's id, as set by loadPendingShares or a save.
	 */
	public void deleteShare(Share share) {
		context.getContentResolver().delete(
				ContentUris.withAppendedId(ShareTable.CONTENT_URI,
						share.getShareId()), null, null);

	}

	/**
	 * Rows come oldest first by share_added, and each becomes a Share carrying its row id, type,
	 * message, time, link and event id.
	 */
	public List loadPendingShares() {

		ArrayList<Share> list = new ArrayList<Share>();

		// Shares without a share id, plus WeChat and SMS shares
		Cursor cursor = context.getContentResolver().query(
				ShareTable.CONTENT_URI,
				null,
				"share_id IS NULL OR share_type IN ('weixin', 'weixin_timeline', 'sms')",
				null, "share_added ASC");
		// With no rows the loop is skipped and an empty list is returned.
		if (cursor.moveToFirst()) {
			int shareIdColumn = cursor.getColumnIndex("_id");
			int shareTypeColumn = cursor
					.getColumnIndex("share_type");
			int shareMessageColumn = cursor
					.getColumnIndex("share_message");

			int shareCreatedColumn = cursor
					.getColumnIndex("share_added");
			int shareToColumn = cursor.getColumnIndex("share_to");
			int eventIdColumn = cursor.getColumnIndex("event_id");

			int sharedByColumn = cursor.getColumnIndex("share_id");
			do {
				Share share = new Share();
				// This _id is the key deleteShare, saveShare and loadPhotos use.
				share.setShareId(cursor.getLong(shareIdColumn));
				share.setMessage(cursor.getString(shareTypeColumn));
				share.setText(cursor.getString(shareMessageColumn));
				share.setAddedAt(cursor.getLong(shareCreatedColumn));
				share.setLink(cursor.getString(shareToColumn));
				share.setEventId(cursor.getLong(eventIdColumn));
				// share_id is copied into sharedBy only for these three types; for other rows
				// sharedBy stays unset.
				if (share.getMessage().equals("weixin")
						|| share.getMessage().equals("weixin_timeline")
						|| share.getMessage().equals("sms")) {
					share.setSharedBy(cursor.getString(sharedByColumn));
				}
				list.add(share);
			} while (cursor.moveToNext());

		}

		cursor.close();
		return list;

	}

	/**
	 * The share's row id goes to the provider as a share_id query parameter, so the provider
	 * decides which photos rows match; the list is also set on the share.
	 */
	public List loadPhotos(Share share) {

		String[] projection = new String[] { Media._ID, "image_id",
				"tushuo_id", "annotation_id", PhotoTable.DATA,
				Media.DATE_TAKEN, Media.TITLE, Media.LATITUDE,
				Media.LONGITUDE, Media.ORIENTATION, Media.BUCKET_ID,
				ImageColumns.MIME_TYPE };

		Cursor cursor = context.getContentResolver().query(
				PhotoTable.CONTENT_URI
						.buildUpon()
						.appendQueryParameter("share_id",
								String.valueOf(share.getShareId())).build(),
				projection, null, null, null);
		ArrayList<Photo> list = new ArrayList<Photo>();
		if (cursor.moveToFirst()) {
			// Columns fetched with getColumnIndexOrThrow must be present or
			// IllegalArgumentException is thrown; tushuo_id, annotation_id and mime_type use
			// getColumnIndex, which returns -1 when absent.
			int idColumn = cursor.getColumnIndexOrThrow(Media._ID);
			int guidColumn = cursor.getColumnIndexOrThrow("image_id");
			int tushuoColumn = cursor.getColumnIndex("tushuo_id");
			int annotationColumn = cursor
					.getColumnIndex("annotation_id");
			int dataColumn = cursor.getColumnIndexOrThrow(PhotoTable.DATA);
			int dateTakenColumn = cursor
					.getColumnIndexOrThrow(Media.DATE_TAKEN);
			int titleColumn = cursor.getColumnIndexOrThrow(Media.TITLE);
			int latitudeColumn = cursor.getColumnIndexOrThrow(Media.LATITUDE);
			int longitudeColumn = cursor.getColumnIndexOrThrow(Media.LONGITUDE);
			int orientatinColumn = cursor.getColumnIndexOrThrow(Media.ORIENTATION);
			int bucketIdColumn = cursor.getColumnIndexOrThrow(Media.BUCKET_ID);
			int mimeTypeColumn = cursor.getColumnIndex(Media.MIME_TYPE);

			do {
				int mediaId = cursor.getInt(idColumn);
				int guid = cursor.getInt(guidColumn);
				String tushuo = cursor.getString(tushuoColumn);
				String annotation = cursor.getString(annotationColumn);
				String dataPath = cursor.getString(dataColumn);
				long dateTaken = cursor.getLong(dateTakenColumn);
				String title = cursor.getString(titleColumn);
				double latitudeNum = cursor.getDouble(latitudeColumn);
				double longitudeNum = cursor.getDouble(longitudeColumn);
				int orientation = cursor.getInt(orientatinColumn);
				String bucketId = cursor.getString(bucketIdColumn);
				String mimeType = cursor.getString(mimeTypeColumn);
				Photo photo = new Photo();
				photo.setMediaId(mediaId);
				photo.setImageId(guid);
				photo.setTushuoId(tushuo);
				photo.setAnnotation(annotation);
				photo.setDataPath(dataPath);
				photo.setDateTaken(dateTaken);
				// The MediaStore title column becomes the photo's location.
				photo.setLocation(title);
				photo.setLatitude(latitudeNum);
				photo.setLongitude(longitudeNum);
				photo.setOrientation(orientation);
				photo.setBucketId(bucketId);
				photo.setMimeType(mimeType);
				list.add(photo);
			} while (cursor.moveToNext());

		}

		share.setPhotos(list);

		cursor.close();
		return list;

	}

	/**
	 * Inserts the share and one share_members row per photo in one applyBatch call; photo_order
	 * follows list order from 1, so three photos get orders 1, 2 and 3.
	 */
	public void saveShareWithPhotos(Share share) throws RemoteException,
			OperationApplicationException {
		ContentValues shareValues = toValues(share);
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>(
				share.getPhotos().size() + 1);

		ContentProviderOperation op = ContentProviderOperation
				.newInsert(ShareTable.CONTENT_URI).withValues(shareValues)
				.build();
		ops.add(op);
		int index = 1;
		for (Photo photo : (List<Photo>) share.getPhotos()) {
			ContentValues memberValues = new ContentValues();
			memberValues.put("photo_id", photo.getMediaId());
			memberValues.put("photo_order", index);
			// share_id is taken from the result of the first operation (the share insert)
			op = ContentProviderOperation
					.newInsert(ShareMemberTable.CONTENT_URI)
					.withValues(memberValues)
					.withValueBackReference("share_id", 0)
					.build();
			ops.add(op);
			index++;
		}

		ContentProviderResult[] results = context.getContentResolver()
				.applyBatch("com.landatia.photovoice.providers.VoiceAlbumProvider", ops);
		// results[0] belongs to the first operation, the share insert, so its URI yields the new
		// share row id.
		share.setShareId(ContentUris.parseId(results[0].uri));

	}

	/**
	 * Looks up the events row whose _id equals the share's event id and copies guid, name,
	 * date_added and annotation_id into a new Event; when nothing matches, the Event holds only
	 * its id.
	 */
	public Event loadEvent(Share share) {
		String[] projection = { "_id", "guid", "name", "date_added",
				"date_modified", "annotation_id" };
		Cursor cursor = context.getContentResolver().query(
				EventColumns.CONTENT_URI, projection,
				"_id=" + share.getEventId(), null, null);

		Event event = new Event(share.getEventId());
		if (cursor.moveToFirst()) {
			int guidColumn = cursor.getColumnIndexOrThrow("guid");
			int nameColumn = cursor.getColumnIndexOrThrow("name");
			int createdColumn = cursor
					.getColumnIndexOrThrow("date_added");
			int noteColumn = cursor
					.getColumnIndexOrThrow("annotation_id");

			event.setSubtitle(cursor.getString(guidColumn));
			event.setName(cursor.getString(nameColumn));
			event.setDateTaken(cursor.getLong(createdColumn));
			event.setNote(cursor.getString(noteColumn));

		}
		cursor.close();
		return event;

	}
}
