/*
 * Mirrors the device MediaStore into the app's photo, event and event-member tables and groups the
 * media into events by time. sync drives one pass. First syncImages reads which media ids are
 * already mapped. importImages and importVideos then scan external and then internal storage and
 * pass time-ordered groups to insertBatch. Mappings for media that no longer exists are deleted,
 * and mergeEvents folds neighbouring auto-merge events together. A single shared instance holds a
 * running flag, and when new media was added and the network is up, resolveLocations hands photo
 * coordinates to LocationResolver.
 */
package com.landatia.photovoice;

import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Video;
import android.text.TextUtils;
import android.util.Log;

import com.landatia.photovoice.api.AccountPrefs;
import com.landatia.photovoice.geo.GeoPoint;
import com.landatia.photovoice.geo.LocationResolver;
import com.landatia.photovoice.image.PhotoUtils;
import com.landatia.photovoice.image.ShareUtils;
import com.landatia.photovoice.models.EventColumns;
import com.landatia.photovoice.models.EventMemberTable;
import com.landatia.photovoice.models.PhotoTable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class MediaImporter {
    /**
     * Created lazily by getInstance and then reused for every later call.
     */
    private static MediaImporter instance;

    /**
     * Set for the duration of sync. It is checked at the start of sync, so a call made during a
     * pass returns without doing any work; isRunning exposes it.
     */
    private boolean running;

    private final Context context;

    private MediaImporter(Context context) {
        this.context = context;
    }

    /**
     * Only the first caller's context is used. It is reduced to the application context, so the
     * static field does not hold an activity.
     */
    public static MediaImporter getInstance(Context context) {
        if (instance == null) {
            instance = new MediaImporter(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * True when d1 is the -1 "no group yet" marker, or when d1 and d2 are more than
     * MERGE_INTERVAL_MS apart in either direction. Example: 10:00 and 10:59 are not stale; 10:00
     * and 11:01 are.
     */
    private boolean isStale(long d1, long d2) {
        return d1 == -1 || Math.abs(d1 - d2) > MERGE_INTERVAL_MS;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Runs one import pass through the given provider client and returns whether any new batch was
     * inserted. The order matters. The mapped id sets must be read before importing, and the
     * actual id sets are complete only after all four scans. Only then can missing ids be deleted.
     */
    private boolean syncImages(ContentProviderClient provider) throws OperationApplicationException, RemoteException {

        HashSet<Long> importedImages = new HashSet<Long>();
        HashSet<Long> importedVideos = new HashSet<Long>();
        // Collect the ids of images and videos that have already been imported
        Cursor mappingsCursor = provider.query(EventMemberTable.CONTENT_URI,
                new String[] {"image_id", "media_type"}, null, null, null);
        // Ids are split by media_type, 1 into images and 2 into videos, so each import compares
        // only against its own kind; rows with any other type are ignored.
        if (mappingsCursor.moveToFirst()) {
            int colIndex = mappingsCursor.getColumnIndex("image_id");
            int typeColIndex = mappingsCursor.getColumnIndex("media_type");
            do {
                switch (mappingsCursor.getInt(typeColIndex)) {
                case 1:
                    importedImages.add(mappingsCursor.getLong(colIndex));
                    break;
                case 2:
                    importedVideos.add(mappingsCursor.getLong(colIndex));
                    break;
                default:
                    // Skip invalid entries.
                }
            } while (mappingsCursor.moveToNext());
        }
        mappingsCursor.close();

        boolean modified = false;
        HashSet<Long> actualImages = new HashSet<Long>();
        HashSet<Long> actualVideos = new HashSet<Long>();
        // External storage first, then internal storage
        modified |= importImages(provider, null, null, null, importedImages, actualImages, true);
        modified |= importImages(provider, null, null, null, importedImages, actualImages, false);
        modified |= importVideos(provider, null, null, null, importedVideos, actualVideos, true);
        modified |= importVideos(provider, null, null, null, importedVideos, actualVideos, false);
        // Remove deleted images.
        for (long imageId : importedImages) {
            if (!actualImages.contains(imageId)) {
                provider.delete(
                        EventMemberTable.CONTENT_URI,
                        "image_id = ? AND media_type = ? ", new String[] {
                                imageId + "", "1" });
            }
        }
        for (long videoId : importedVideos) {
            if (!actualVideos.contains(videoId)) {
                provider.delete(EventMemberTable.CONTENT_URI, "image_id = ? AND media_type = ? ",
                        new String[] {videoId + "", "2"});
            }
        }
        // Merging runs on every pass, even when nothing new was imported.
        mergeEvents(provider);
        return modified;
    }

    /**
     * Scans one MediaStore image volume, records every id it sees in actualImages, and inserts
     * images that are not yet mapped, in groups by date taken. dateAdded, dateModified and eventId
     * go straight to insertBatch. syncImages passes null for all three, which makes each group a
     * new event. Returns true if at least one batch was inserted.
     */
    private boolean importImages(ContentProviderClient provider, Long dateAdded, Long dateModified, Long eventId,
            HashSet<Long> newImageIds, HashSet<Long> actualImages, boolean externalStorage)
            throws OperationApplicationException, RemoteException {
        String[] projection = new String[] {Images.Media._ID, Images.Media.DATA, Images.Media.SIZE,
                Images.Media.DISPLAY_NAME, Images.Media.MIME_TYPE,
                Images.Media.TITLE, Images.ImageColumns.DATE_ADDED, Images.ImageColumns.DATE_MODIFIED,
                Images.ImageColumns.DESCRIPTION, Images.ImageColumns.IS_PRIVATE, Images.ImageColumns.LATITUDE,
                Images.ImageColumns.LONGITUDE, Images.ImageColumns.DATE_TAKEN, Images.ImageColumns.ORIENTATION,
                Images.ImageColumns.MINI_THUMB_MAGIC, Images.Media.BUCKET_ID, Images.Media.BUCKET_DISPLAY_NAME
        };

        // The scan paths are joined with ", " into the BUCKET_ID IN (...) clause below, so each
        // entry must already be valid inside that SQL list.
        Set<String> paths = AccountPrefs.getScanPathsOrDefault(context);
        ArrayList<String> imageBuckets = new ArrayList<String>();
        for (String s : paths) {
            // Quote the path names for sql lookup
            imageBuckets.add("'" + s + "'");
        }

        // Get photos in the scanned buckets with a minimum size of 32k, newest first.
        Cursor imageCursor = context.getContentResolver().query(
                externalStorage ?
                Images.Media.EXTERNAL_CONTENT_URI : Images.Media.INTERNAL_CONTENT_URI,
                projection,
                Images.Media.BUCKET_ID + " IN (" + TextUtils.join(", ", paths) + ") AND ("
                        + Images.Media.SIZE + " > " + 32 * 1024 + " )",
                null,
                Images.ImageColumns.DATE_TAKEN + " DESC");

        boolean hasNew = false;

        // An empty result skips the loop and returns false.
        if (imageCursor.moveToFirst()) {
            int idColIndex = imageCursor.getColumnIndexOrThrow(Images.ImageColumns._ID);
            int dataColIndex = imageCursor.getColumnIndexOrThrow(Images.ImageColumns.DATA);
            int sizeColIndex = imageCursor.getColumnIndexOrThrow(Images.Media.SIZE);
            int nameColIndex = imageCursor.getColumnIndexOrThrow(Images.Media.DISPLAY_NAME);
            int mimeTypeColIndex = imageCursor.getColumnIndexOrThrow(Images.Media.MIME_TYPE);
            int titleColIndex = imageCursor.getColumnIndexOrThrow(Images.Media.TITLE);
            int dateAddColIndex = imageCursor.getColumnIndexOrThrow(Images.ImageColumns.DATE_ADDED);
            int dateModifiedColIndex = imageCursor.getColumnIndexOrThrow(Images.ImageColumns.DATE_MODIFIED);
            int descColIndex = imageCursor.getColumnIndexOrThrow(Images.ImageColumns.DESCRIPTION);
            int privateColIndex = imageCursor.getColumnIndexOrThrow(Images.ImageColumns.IS_PRIVATE);
            int latColIndex = imageCursor.getColumnIndexOrThrow(Images.ImageColumns.LATITUDE);
            int lngColIndex = imageCursor.getColumnIndexOrThrow(Images.ImageColumns.LONGITUDE);
            int dateTakenColIndex = imageCursor.getColumnIndexOrThrow(Images.ImageColumns.DATE_TAKEN);
            int rotationColIndex = imageCursor.getColumnIndexOrThrow(Images.ImageColumns.ORIENTATION);
            int magicColIndex = imageCursor.getColumnIndexOrThrow(Images.ImageColumns.MINI_THUMB_MAGIC);
            int bucketIdColIndex = imageCursor.getColumnIndexOrThrow(Images.Media.BUCKET_ID);
            int bucketNameColIndex = imageCursor.getColumnIndexOrThrow(Images.Media.BUCKET_DISPLAY_NAME);

            // The cursor runs newest first. groupEarliestDate therefore holds the first, newest
            // date of the current group, and groupLatestDate holds the date of the last row added,
            // which is the oldest so far. -1 means no group has started.
            long groupLatestDate = -1;
            long groupEarliestDate = -1;
            ArrayList<ContentValues> valuesBuffer = new ArrayList<ContentValues>();

            // Photos taken within an hour of each other go into the same batch.
            do {
                ContentValues values = new ContentValues(20);
                long imageId = imageCursor.getLong(idColIndex);
                actualImages.add(imageId);
                values.put("image_id", imageId);

                // Only import the ones that are not already added.
                if (!newImageIds.contains(values.get("image_id"))) {
                    values.put(Images.Media.DATA, imageCursor.getString(dataColIndex));
                    values.put(Images.Media.SIZE, imageCursor.getLong(sizeColIndex));
                    values.put(Images.Media.DISPLAY_NAME, imageCursor.getString(nameColIndex));
                    values.put(Images.Media.MIME_TYPE, imageCursor.getString(mimeTypeColIndex));
                    values.put(Images.Media.TITLE, imageCursor.getString(titleColIndex));
                    values.put(Images.ImageColumns.DATE_ADDED, imageCursor.getLong(dateAddColIndex));
                    values.put(Images.ImageColumns.DATE_MODIFIED, imageCursor.getLong(dateModifiedColIndex));
                    values.put(Images.ImageColumns.DESCRIPTION, imageCursor.getString(descColIndex));
                    values.put(Images.ImageColumns.IS_PRIVATE, imageCursor.getInt(privateColIndex));
                    values.put(Images.ImageColumns.LATITUDE, imageCursor.getDouble(latColIndex));
                    values.put(Images.ImageColumns.LONGITUDE, imageCursor.getDouble(lngColIndex));

                    long dateTaken = imageCursor.getLong(dateTakenColIndex);
                    values.put(Images.ImageColumns.DATE_TAKEN, dateTaken);
                    values.put(Images.ImageColumns.ORIENTATION, imageCursor.getInt(rotationColIndex));
                    values.put(Images.ImageColumns.MINI_THUMB_MAGIC, imageCursor.getInt(magicColIndex));
                    values.put(Images.Media.BUCKET_ID, imageCursor.getString(bucketIdColIndex));
                    values.put(Images.Media.BUCKET_DISPLAY_NAME, imageCursor.getString(bucketNameColIndex));

                    // The gap is measured to the previous new image, not to the group's first one,
                    // so groups chain. Dates 10:00, 9:30, 8:45 and 7:30 give one group from 10:00
                    // to 8:45 (gaps of 30 and 45 minutes), and a new group starts at 7:30 (gap of
                    // 75 minutes).
                    if (isStale(groupLatestDate, dateTaken)) {
                        if (groupLatestDate != -1) {
                            // The finished group is flushed before the new one starts. The buffer
                            // is cleared only after insertBatch returns, because insertBatch reads
                            // it.
                            insertBatch(provider, valuesBuffer, groupEarliestDate, groupLatestDate, dateAdded,
                                    dateModified, eventId, false);
                            hasNew = true;
                            valuesBuffer.clear();
                        }
                        groupEarliestDate = dateTaken;
                    }
                    valuesBuffer.add(values);
                    groupLatestDate = dateTaken;
                }
            } while (imageCursor.moveToNext());

            // The last group is never flushed inside the loop, so it is inserted here.
            if (valuesBuffer.size() > 0) {
                insertBatch(provider, valuesBuffer, groupEarliestDate, groupLatestDate, dateAdded, dateModified,
                        eventId, false);
                hasNew = true;
            }
        }
        imageCursor.close();
        return hasNew;
    }

    /**
     * Same flow as importImages for one video volume, but with no minimum size filter and with
     * orientation fixed at 99. Ids go into the set named actualImages here, which syncImages
     * supplies with its video set. insertBatch receives isVideo true, so the member rows get
     * media_type 2.
     */
    private boolean importVideos(ContentProviderClient provider, Long dateAdded, Long dateModified, Long eventId,
            HashSet<Long> newVideoIds, HashSet<Long> actualImages, boolean externalStorage)
            throws OperationApplicationException,
            RemoteException {
        String[] projection = new String[] {
                Video.Media._ID, Video.Media.DATA, Images.Media.SIZE,
                Video.Media.DISPLAY_NAME, Video.Media.MIME_TYPE, Video.Media.TITLE,
                Video.VideoColumns.DATE_ADDED, Video.VideoColumns.DATE_MODIFIED,
                Video.VideoColumns.DESCRIPTION, Video.VideoColumns.IS_PRIVATE, Video.VideoColumns.LATITUDE,
                Video.VideoColumns.LONGITUDE, Video.VideoColumns.DATE_TAKEN, Video.VideoColumns.RESOLUTION,
                Video.VideoColumns.MINI_THUMB_MAGIC, Video.Media.BUCKET_ID, Video.Media.BUCKET_DISPLAY_NAME
        };

        Set<String> paths = AccountPrefs.getScanPathsOrDefault(context);
        ArrayList<String> imageBuckets = new ArrayList<String>();
        for (String s : paths) {
            // Quote the path names for sql lookup
            imageBuckets.add("'" + s + "'");
        }

        // Get videos in the scanned buckets, newest first.
        Cursor imageCursor = context.getContentResolver().query(
                externalStorage ?
                Video.Media.EXTERNAL_CONTENT_URI : Video.Media.INTERNAL_CONTENT_URI,
                projection,
                Video.Media.BUCKET_ID + " IN (" + TextUtils.join(", ", paths) +
                        ")",
                null,
                Video.VideoColumns.DATE_TAKEN + " DESC");

        boolean hasNew = false;

        if (imageCursor.moveToFirst()) {
            // Images.ImageColumns._ID is the same _id column name used by the video table, so this
            // lookup works on the video cursor.
            int idColIndex = imageCursor.getColumnIndexOrThrow(Images.ImageColumns._ID);
            int dataColIndex = imageCursor.getColumnIndexOrThrow(Video.VideoColumns.DATA);
            int sizeColIndex = imageCursor.getColumnIndexOrThrow(Video.Media.SIZE);
            int nameColIndex = imageCursor.getColumnIndexOrThrow(Video.Media.DISPLAY_NAME);
            int mimeTypeColIndex = imageCursor.getColumnIndexOrThrow(Video.Media.MIME_TYPE);
            int titleColIndex = imageCursor.getColumnIndexOrThrow(Video.Media.TITLE);
            int dateAddColIndex = imageCursor.getColumnIndexOrThrow(Video.VideoColumns.DATE_ADDED);
            int dateModifiedColIndex = imageCursor.getColumnIndexOrThrow(Video.VideoColumns.DATE_MODIFIED);
            int descColIndex = imageCursor.getColumnIndexOrThrow(Video.VideoColumns.DESCRIPTION);
            int privateColIndex = imageCursor.getColumnIndexOrThrow(Video.VideoColumns.IS_PRIVATE);
            int latColIndex = imageCursor.getColumnIndexOrThrow(Video.VideoColumns.LATITUDE);
            int lngColIndex = imageCursor.getColumnIndexOrThrow(Video.VideoColumns.LONGITUDE);
            int dateTakenColIndex = imageCursor.getColumnIndexOrThrow(Video.VideoColumns.DATE_TAKEN);
            int magicColIndex = imageCursor.getColumnIndexOrThrow(Video.VideoColumns.MINI_THUMB_MAGIC);
            int bucketIdColIndex = imageCursor.getColumnIndexOrThrow(Video.Media.BUCKET_ID);
            int bucketNameColIndex = imageCursor.getColumnIndexOrThrow(Video.Media.BUCKET_DISPLAY_NAME);

            long groupLatestDate = -1;
            long groupEarliestDate = -1;
            ArrayList<ContentValues> valuesBuffer = new ArrayList<ContentValues>();

            // Videos taken within an hour of each other go into the same batch.
            do {
                ContentValues values = new ContentValues(20);
                long imageId = imageCursor.getLong(idColIndex);
                actualImages.add(imageId);
                values.put("image_id", imageId);

                // Only import the ones that are not already added.
                if (!newVideoIds.contains(values.get("image_id"))) {
                    values.put(Images.Media.DATA, imageCursor.getString(dataColIndex));
                    values.put(Images.Media.SIZE, imageCursor.getLong(sizeColIndex));
                    values.put(Images.Media.DISPLAY_NAME, imageCursor.getString(nameColIndex));
                    values.put(Images.Media.MIME_TYPE, imageCursor.getString(mimeTypeColIndex));
                    values.put(Images.Media.TITLE, imageCursor.getString(titleColIndex));
                    values.put(Images.ImageColumns.DATE_ADDED, imageCursor.getLong(dateAddColIndex));
                    values.put(Images.ImageColumns.DATE_MODIFIED, imageCursor.getLong(dateModifiedColIndex));
                    values.put(Images.ImageColumns.DESCRIPTION, imageCursor.getString(descColIndex));
                    values.put(Images.ImageColumns.IS_PRIVATE, imageCursor.getInt(privateColIndex));
                    values.put(Images.ImageColumns.LATITUDE, imageCursor.getDouble(latColIndex));
                    values.put(Images.ImageColumns.LONGITUDE, imageCursor.getDouble(lngColIndex));

                    long dateTaken = imageCursor.getLong(dateTakenColIndex);
                    values.put(Images.ImageColumns.DATE_TAKEN, dateTaken);
                    values.put(Images.ImageColumns.ORIENTATION, 99); // Mark video as 99
                    values.put(Images.ImageColumns.MINI_THUMB_MAGIC, imageCursor.getInt(magicColIndex));
                    values.put(Images.Media.BUCKET_ID, imageCursor.getString(bucketIdColIndex));
                    values.put(Images.Media.BUCKET_DISPLAY_NAME, imageCursor.getString(bucketNameColIndex));

                    // Videos are grouped by the same chained one-hour gap rule as images.
                    if (isStale(groupLatestDate, dateTaken)) {
                        if (groupLatestDate != -1) {
                            insertBatch(provider, valuesBuffer, groupEarliestDate, groupLatestDate, dateAdded,
                                    dateModified, eventId, true);
                            hasNew = true;
                            valuesBuffer.clear();
                        }
                        groupEarliestDate = dateTaken;
                    }
                    valuesBuffer.add(values);
                    groupLatestDate = dateTaken;
                }
            } while (imageCursor.moveToNext());

            if (valuesBuffer.size() > 0) {
                insertBatch(provider, valuesBuffer, groupEarliestDate, groupLatestDate, dateAdded, dateModified,
                        eventId, true);
                hasNew = true;
            }
        }
        imageCursor.close();
        return hasNew;
    }

    /**
     * Builds one batch for a group and applies it with applyBatch. The batch holds n photo inserts
     * at indices 0 to n-1, one event operation at index n, then n member inserts linked by back
     * references. Example with 3 items: ops 0-2 insert photos, op 3 inserts the event, and ops 4-6
     * insert members whose photo_id comes from ops 0, 1 and 2 and whose event_id comes from op 3.
     */
    private ContentProviderResult[] insertBatch(ContentProviderClient provider, ArrayList<ContentValues> valuesArray,
            long groupEarliestDate,
            long groupLatestDate, Long prevGroupEarliestDate, Long prevGroupLatestDate,
            Long eventId, boolean isVideo) throws OperationApplicationException, RemoteException {

        // The capacity equals the number of operations added: two per item plus the single event
        // operation.
        ArrayList<ContentProviderOperation> ops =
                new ArrayList<ContentProviderOperation>(valuesArray.size() * 2 + 1);
        for (ContentValues values : valuesArray) {
            ops.add(ContentProviderOperation.newInsert(
                    PhotoTable.CONTENT_URI).withValues(
                            values).build());
        }

        int numImages = valuesArray.size();
        // A null prevGroupEarliestDate, which syncImages supplies through the import methods,
        // always creates a new event. Otherwise a new event is created only when eventId is set
        // and the group's groupLatestDate is more than an hour from prevGroupEarliestDate; every
        // other case takes the update branch.
        boolean insertsNewEvent = prevGroupEarliestDate == null || (isStale(groupLatestDate, prevGroupEarliestDate)
                && eventId != null);

        if (insertsNewEvent) {
            // Add a new event for each group
            ops.add(ContentProviderOperation.newInsert(
                    EventColumns.CONTENT_URI).withValue("date_added", groupEarliestDate)
                    .withValue("date_modified", groupLatestDate)
                    .withValue("name", "").build());
        } else {
            // The update branch sets the existing event's date_added to this group's
            // groupLatestDate, and the members below use eventId directly.
            ops.add(ContentProviderOperation.newUpdate(
                    ContentUris.withAppendedId(EventColumns.CONTENT_URI, eventId)).withValue(
                            "date_added", groupLatestDate).build());
        }

        for (int i = 0; i < numImages; i++) {
            Long imageId = valuesArray.get(i).getAsLong("image_id");

            ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(
                    EventMemberTable.CONTENT_URI);

            if (insertsNewEvent) {
                // numImages is the index of the event insert, so each member takes the new event's
                // row id from that operation's result.
                builder.withValueBackReference("event_id", numImages);
            } else {
                builder.withValue("event_id", eventId);
            }

            // photo_id back-references the photo insert at the same index i. map_order starts at
            // 1000 and follows cursor order, so the newest item gets 1000.
            builder.withValue("image_id", imageId)
                    .withValueBackReference("photo_id", i)
                    .withValue("map_order", i + 1000)
                    .withValue("media_type", isVideo ? 2 : 1);

            ops.add(builder.build());
        }
        // Add a new event for each group and update the event member table.
        return provider.applyBatch(ops);
    }

    /**
     * Walks events from the newest date_added down and compares each row with an anchor event,
     * prevId. When both have auto_merge 1 and the anchor's date_added is no more than
     * MERGE_INTERVAL_MS after the row's date_modified, the row's members are moved to the anchor.
     * Otherwise the row becomes the new anchor. After a merge the anchor stays the same, so
     * several following events can fold into it. Only member rows are updated here.
     */
    private void mergeEvents(ContentProviderClient provider) throws RemoteException {
        String[] projection = new String[] {"_id",
                "date_added", "date_modified", "auto_merge"};
        Cursor eventsCursor = context.getContentResolver().query(EventColumns.CONTENT_URI, projection,
                null, null, "date_added DESC");

        if (eventsCursor.moveToFirst()) {
            int idIndex = eventsCursor.getColumnIndex("_id");
            int dateAddedIndex = eventsCursor.getColumnIndex("date_added");
            int dateModifiedIndex = eventsCursor.getColumnIndex("date_modified");
            int autoMergeIndex = eventsCursor.getColumnIndex("auto_merge");

            long prevId = -1;
            long prevDateAdded = -1;
            long currentId;
            long currentDateAdded;
            long currentDateModified;
            int prevAutoMerge = 0;
            int currentAutoMerge;
            do {
                if (prevId == -1) {
                    // first row;
                    prevId = eventsCursor.getLong(idIndex);
                    prevDateAdded = eventsCursor.getLong(dateAddedIndex);
                    prevAutoMerge = eventsCursor.getInt(autoMergeIndex);
                    // A continue in a do-while jumps to the moveToNext condition, so the cursor
                    // still advances.
                    continue;
                }
                currentId = eventsCursor.getLong(idIndex);
                currentDateAdded = eventsCursor.getLong(dateAddedIndex);
                currentDateModified = eventsCursor.getLong(dateModifiedIndex);
                currentAutoMerge = eventsCursor.getInt(autoMergeIndex);

                // Example: an anchor date_added of 12:00 and a row date_modified of 11:20 differ
                // by 40 minutes, so the row merges if both have auto_merge 1. A date_modified of
                // 10:50 differs by 70 minutes and starts a new anchor.
                if (prevAutoMerge != 1 || currentAutoMerge != 1 ||
                        prevDateAdded - currentDateModified > MERGE_INTERVAL_MS) {
                    prevId = currentId;
                    prevDateAdded = currentDateAdded;
                    prevAutoMerge = currentAutoMerge;
                    continue; // skip different events
                }
                // Move the members of the current event into the previous one.
                ContentValues values = new ContentValues();
                values.put("event_id", prevId);
                provider.update(EventMemberTable.CONTENT_URI, values, "event_id"
                        + " = ?", new String[] {currentId + ""});
            } while (eventsCursor.moveToNext());
        }
        eventsCursor.close();
    }

    /**
     * One hour in milliseconds (3,600,000). It is used both for grouping by date taken and for
     * merging events, so those dates are compared as milliseconds.
     */
    private static final int MERGE_INTERVAL_MS = 1000 * 60 * 60;

    /**
     * Runs one import pass on the calling thread. Any exception, including a failure to get the
     * provider client, is caught and logged, so callers see no failure. The finally block always
     * clears running and releases the client when one was obtained. The change notification on the
     * events URI is sent only when the pass finishes without an exception.
     */
    public void sync() throws OperationApplicationException, RemoteException {
        if (running) {
            return;
        }
        running = true;
        boolean resolve = false;

        ContentProviderClient provider = null;
        try {
            provider = context.getContentResolver().acquireContentProviderClient(PhotoTable.CONTENT_URI);
            resolve = syncImages(provider);

            // Location lookup runs only when this pass inserted new media and the network is
            // connected.
            if (resolve && ShareUtils.isNetworkConnected(context)) {
                resolveLocations(context);
            }
            context.getContentResolver().notifyChange(EventColumns.CONTENT_URI, null);

        } catch (Exception e) {
            Log.d("import", "", e);
            e.printStackTrace();
        } finally {
            running = false;
            if (provider != null) {
                provider.release();
            }
        }
    }

    /**
     * Queries the photo table with query_address_lookup=true and keeps the rows that
     * PhotoUtils.hasCoordinates accepts. Each kept row becomes a GeoPoint tagged with its photo
     * id, and the list goes to a new LocationResolver. Returns early without querying when
     * offline, and creates no resolver when no row qualifies.
     */
    public static void resolveLocations(Context context) {
        if (!ShareUtils.isNetworkConnected(context)) {
            return;
        }
        Uri uri = PhotoTable.CONTENT_URI.buildUpon().appendQueryParameter(
                "query_address_lookup", Boolean.TRUE.toString()).build();
        Cursor cursor = context.getContentResolver().query(uri,
                new String[] {"_id", "latitude", "longitude"}, null, null,
                null);
        ArrayList<GeoPoint> points = new ArrayList<GeoPoint>();
        if (cursor.moveToFirst()) {
            do {
                // Columns are read by position, matching the projection order _id, latitude,
                // longitude.
                long photoId = cursor.getLong(0);
                double latitude = cursor.getDouble(1);
                double longitude = cursor.getDouble(2);
                if (!PhotoUtils.hasCoordinates(latitude, longitude)) {
                    continue;
                }
                Log.d("photoVoice.ListEventAdapter", "lat: " + latitude + " lgt: " + longitude);
                GeoPoint point = new GeoPoint(latitude, longitude);
                point.setId(photoId);
                points.add(point);
            } while (cursor.moveToNext());
        }
        cursor.close();
        if (!points.isEmpty()) {
            LocationResolver resolver = new LocationResolver(context);
            resolver.resolve(points);
        }
    }
}
