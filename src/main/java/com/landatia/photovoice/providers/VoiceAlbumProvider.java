/*
 * Exposes the database through content URIs: a static UriMatcher turns each URI into a code, and
 * query, insert, update and delete branch on that code. delete and update first resolve the table
 * and the combined id and caller selection through fillTarget into one shared static QueryTarget,
 * holding its lock while they use it. Several writes touch more than one table inside a
 * transaction, so removing photos or a share also clears their link rows and events left empty.
 * applyBatch wraps a whole batch in one outer transaction and sends a single change notification
 * for the events URI once every operation has succeeded.
 */
package com.landatia.photovoice.providers;

import android.content.ContentProvider;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.landatia.photovoice.models.ContactColumns;
import com.landatia.photovoice.models.EventColumns;
import com.landatia.photovoice.models.EventMemberTable;
import com.landatia.photovoice.models.PhotoTable;
import com.landatia.photovoice.models.ShareMemberTable;
import com.landatia.photovoice.models.ShareTable;
import com.landatia.photovoice.models.WeiboFriendTable;

import java.util.ArrayList;
import java.util.List;

public class VoiceAlbumProvider extends ContentProvider {
    /**
     * Shared by every delete and update call; its fields are only written and read while
     * synchronized on this object.
     */
    static final QueryTarget queryTarget = new QueryTarget();
    /**
     * Code for photos/all, which query answers from the photos table without the deleted = 0
     * filter; the codes are plain labels and 10 is not assigned.
     */
    private static final int USE_ALL_ROWS = 15;
    private static final int PHOTOS = 1;
    private static final int PHOTO_ID = 2;
    private static final int EVENTS = 3;
    private static final int EVENT_ID = 4;
    private static final int EVENT_MEMBERS = 5;
    private static final int EVENT_MEMBER = 6;
    private static final int SHARES = 7;
    private static final int SHARE_ID = 8;
    private static final int SHARE_MEMBERS = 9;
    private static final int CONTACTS = 11;
    private static final int CONTACT_ID = 12;
    private static final int WEIBO_FRIENDS = 13;
    private static final int WEIBO_FRIEND_ID = 14;
    private static final int EVENT_MEMBERS_MEDIA = 16;
    /**
     * The # segments match a numeric id, which fillTarget and query read back with
     * ContentUris.parseId; a URI not registered here matches NO_MATCH.
     */
    private static final UriMatcher uriMatcher;
    private DatabaseHelper dbHelper;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.landatia.photovoice.providers.VoiceAlbumProvider", "photos", PHOTOS);
        uriMatcher.addURI("com.landatia.photovoice.providers.VoiceAlbumProvider", "photos/all",
                USE_ALL_ROWS);
        uriMatcher.addURI("com.landatia.photovoice.providers.VoiceAlbumProvider", "photos/#", PHOTO_ID);
        uriMatcher.addURI("com.landatia.photovoice.providers.VoiceAlbumProvider", "events", EVENTS);
        uriMatcher.addURI("com.landatia.photovoice.providers.VoiceAlbumProvider", "events/#", EVENT_ID);
        uriMatcher.addURI("com.landatia.photovoice.providers.VoiceAlbumProvider", "shares", SHARES);
        uriMatcher.addURI("com.landatia.photovoice.providers.VoiceAlbumProvider", "shares/#",
                SHARE_ID);
        uriMatcher.addURI("com.landatia.photovoice.providers.VoiceAlbumProvider", "event_members",
                EVENT_MEMBERS);
        uriMatcher.addURI("com.landatia.photovoice.providers.VoiceAlbumProvider", "event_members/media",
                EVENT_MEMBERS_MEDIA);
        // event_members/event/# and share_members are accepted by the matcher but not by
        // fillTarget, so delete and update throw for them; query returns null for both, and only
        // insert handles SHARE_MEMBERS.
        uriMatcher.addURI("com.landatia.photovoice.providers.VoiceAlbumProvider", "event_members/event/#",
                EVENT_MEMBER);
        uriMatcher.addURI("com.landatia.photovoice.providers.VoiceAlbumProvider", "share_members",
                SHARE_MEMBERS);
        uriMatcher.addURI("com.landatia.photovoice.providers.VoiceAlbumProvider", "contacts", CONTACTS);
        uriMatcher.addURI("com.landatia.photovoice.providers.VoiceAlbumProvider", "contacts/#",
                CONTACT_ID);
        uriMatcher.addURI("com.landatia.photovoice.providers.VoiceAlbumProvider", "weibo_friends",
                WEIBO_FRIENDS);
        uriMatcher.addURI("com.landatia.photovoice.providers.VoiceAlbumProvider", "weibo_friends/#",
                WEIBO_FRIEND_ID);
    }

    // Resolves the table and the combined selection for the given URI into target;
    // for event members the previous table is left in place.
    private void fillTarget(Uri uri, int match, String s, QueryTarget target) {
        String conditionWhere = null;
        switch (match) {
            case PHOTOS:
            case PHOTO_ID:
                target.table = "photos";
                // For an id URI the id is written inline as a literal, for example photos/42 gives
                // _id=42, so it takes no slot among the caller's selection arguments.
                conditionWhere = match == PHOTO_ID ? "_id=" + ContentUris.parseId(uri) : null;
                break;
            case EVENTS:
            case EVENT_ID:
                target.table = "events";
                conditionWhere = match == EVENT_ID ? "_id=" + ContentUris.parseId(uri) : null;
                break;
            // Only the selection is set for event members; delete and update use literal table
            // names in that case.
            case EVENT_MEMBERS:
                break;
            case SHARES:
            case SHARE_ID:
                target.table = "shares";
                conditionWhere = match == SHARE_ID ? "_id=" + ContentUris.parseId(uri) : null;
                break;
            case CONTACTS:
            case CONTACT_ID:
                target.table = "contacts";
                conditionWhere = match == CONTACT_ID ? "_id=" + ContentUris.parseId(uri) : null;
                break;
            case WEIBO_FRIENDS:
            case WEIBO_FRIEND_ID:
                target.table = "weibo_friends";
                conditionWhere = match == WEIBO_FRIEND_ID ? "_id=" + ContentUris.parseId(uri) : null;
                break;
            // USE_ALL_ROWS, EVENT_MEMBER, EVENT_MEMBERS_MEDIA, SHARE_MEMBERS and NO_MATCH land
            // here, so delete and update reject them before any SQL runs.
            default:
                throw new UnsupportedOperationException("Unknown or unsupported URL: " + uri.toString());
        }
        // The caller's clause is parenthesised so an OR inside it cannot escape the id test:
        // photos/42 with a=1 OR b=2 becomes _id=42 AND (a=1 OR b=2). Without a caller clause the
        // id test alone is used, or null for a collection URI, and null selects every row.
        if (!TextUtils.isEmpty(s)) {
            if (!TextUtils.isEmpty(conditionWhere)) {
                target.selection = conditionWhere + " AND (" + s + ")";
            } else {
                target.selection = s;
            }
        } else {
            target.selection = conditionWhere;
        }
    }

    /**
     * Returns the URI-derived arguments followed by the caller's, matching the order of
     * placeholders when the appended where clause precedes the caller's selection. With list {7}
     * and as {x, y} the result is {7, x, y}; an empty list returns as unchanged, null included.
     */
    private String[] mergeSelectionArgs(List list,
            String[] as) {
        int size = list.size();
        if (size != 0) {
            int size1;
            if (as != null) {
                size1 = as.length;
            } else {
                size1 = 0;
            }
            String ret[] = new String[size + size1];
            int i = 0;
            while (i < size) {
                ret[i] = (String) list.get(i);
                i++;
            }

            i = 0;
            while (i < size1) {
                ret[size + i] = as[i];
                i++;
            }

            as = ret;
        }
        return as;
    }

    /** @noinspection NullableProblems*/
    @Override
    public ContentProviderResult[] applyBatch(
            ArrayList operations)
            throws OperationApplicationException {
        // super.applyBatch dispatches each operation to this provider's insert, update or delete;
        // their own begin and end transaction calls nest inside the one opened here, so the batch
        // commits or rolls back as a whole.
        ContentProviderResult[] cpresults = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            cpresults = super.applyBatch(operations);
            db.setTransactionSuccessful();
            // Reached only when no operation threw; update skips its own per-URI notification
            // while this transaction is open, so this one call covers the whole batch.
            getContext().getContentResolver().notifyChange(
                    EventColumns.CONTENT_URI, null);
        } finally {
            // When an operation throws, setTransactionSuccessful is skipped and this rolls back
            // every change made in the batch.
            db.endTransaction();
        }
        return cpresults;
    }

    /** @noinspection NullableProblems*/
    @Override
    public int delete(Uri uri, String s,
            String[] as) {
        // fillTarget throws for codes it does not handle, so an unsupported URI fails before any
        // row is deleted.
        int match = uriMatcher.match(uri);
        int rowsCount = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        synchronized (queryTarget) {
            fillTarget(uri, match, s, queryTarget);
            switch (match) {
                case PHOTOS:
                case PHOTO_ID:
                    db.beginTransaction();
                    try {
                        // Map rows for the photos being deleted go first. Events left with no
                        // members are then removed, then the photos, all in one transaction.
                        db.delete("events_map", "photo_id IN (SELECT _id FROM photos"
                                + (queryTarget.selection == null ? "" : " WHERE " + queryTarget.selection)
                                + ")", as);
                        // Removes every event with no map row left, including events that were
                        // already empty before this call, not only those emptied by this delete.
                        db.delete("events",
                                "_id not in (SELECT distinct event_id FROM events_map)",
                                null);
                        // The returned count is of photos removed; the same as array serves both
                        // this call and the subquery above, because both carry the same selection
                        // text.
                        rowsCount = db.delete(queryTarget.table, queryTarget.selection,
                                as);
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                    break;

                // Only an id URI removes a share together with its members; SHARES without an id
                // falls to the default and deletes share rows alone, leaving their shares_map
                // rows.
                case SHARE_ID:
                    db.beginTransaction();
                    try {
                        long shareId = ContentUris.parseId(uri);
                        db.delete("shares_map",
                                "share_id = ?",
                                new String[] {shareId + ""});
                        rowsCount = db.delete("shares",
                                "_id = " + shareId,
                                null);
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }

                    break;
                // Member rows go by the caller's raw selection; the count returned is of events
                // removed for having no members, not of the map rows deleted.
                case EVENT_MEMBERS:
                    db.beginTransaction();
                    try {
                        db.delete("events_map", s,
                                as);
                        rowsCount = db.delete("events",
                                "NOT EXISTS (SELECT * FROM events_map WHERE event_id = events._id)",
                                null);
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                    break;

                // SHARES, EVENTS, EVENT_ID, CONTACTS, CONTACT_ID, WEIBO_FRIENDS and
                // WEIBO_FRIEND_ID delete from the resolved table only, with no cleanup of linked
                // rows; delete sends no change notification in any branch.
                default:
                    rowsCount = db.delete(queryTarget.table, queryTarget.selection,
                            as);
                    break;
            }
            return rowsCount;
        }
    }

    /** @noinspection NullableProblems*/
    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /** @noinspection NullableProblems*/
    @Override
    public Uri insert(Uri uri, ContentValues contentvalues) {
        // Each branch returns the new row's URI built on that table's CONTENT_URI, or null when
        // SQLiteDatabase.insert reports failure with -1.
        Uri result = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long rowId;
        switch (uriMatcher.match(uri)) {
            case PHOTOS:
                // deleted is forced to false over any caller value, so a new photo is visible to
                // the default photos query, which filters on deleted = 0.
                contentvalues.put("deleted", Boolean.FALSE);
                // image_id is the column handed to SQLite as the null column when contentvalues is
                // empty, letting a row of defaults be inserted; each branch names its own such
                // column.
                rowId = db.insert("photos",
                        "image_id", contentvalues);
                if (rowId > 0L) {
                    result = ContentUris.withAppendedId(
                            PhotoTable.CONTENT_URI, rowId);
                }
                break;

            case EVENTS:
                contentvalues.put("deleted", Boolean.FALSE);
                // auto_merge is always set true here, whatever the caller passed.
                contentvalues.put("auto_merge", Boolean.TRUE);
                rowId = db.insert("events",
                        "date_added", contentvalues);
                if (rowId > 0L) {
                    result = ContentUris.withAppendedId(
                            EventColumns.CONTENT_URI, rowId);
                }
                break;

            case EVENT_MEMBERS:
                // A new member revives its event: the map row and the event's deleted = false
                // update commit together or not at all.
                db.beginTransaction();
                try {
                    rowId = db.insert("events_map",
                            "event_id", contentvalues);
                    // The event is touched only when the map row was inserted; a failed insert
                    // commits nothing and returns null.
                    if (rowId > 0L) {
                        result = ContentUris.withAppendedId(
                                EventMemberTable.CONTENT_URI, rowId);
                        ContentValues cv = new ContentValues();
                        cv.put("deleted", Boolean.FALSE);
                        db.update("events", cv,
                                "_id = ?",
                                new String[] {String.valueOf(contentvalues.getAsString("event_id"))});
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                break;

            case SHARES:
                rowId = db.insert("shares",
                        "share_type", contentvalues);
                if (rowId > 0L) {
                    result = ContentUris.withAppendedId(
                            ShareTable.CONTENT_URI, rowId);
                }
                break;

            case SHARE_MEMBERS:
                rowId = db.insert("shares_map",
                        "share_id", contentvalues);
                if (rowId > 0L) {
                    result = ContentUris.withAppendedId(
                            ShareMemberTable.CONTENT_URI, rowId);
                }
                break;

            case CONTACTS:
                rowId = db.insert("contacts",
                        "email", contentvalues);
                if (rowId > 0L) {
                    result = ContentUris.withAppendedId(
                            ContactColumns.CONTENT_URI, rowId);
                }
                break;

            case WEIBO_FRIENDS:
                rowId = db.insert("weibo_friends",
                        "screen_name", contentvalues);
                if (rowId > 0L) {
                    result = ContentUris.withAppendedId(
                            WeiboFriendTable.CONTENT_URI, rowId);
                }
                break;
            default:
                // Codes not handled here, including every id URI, throw instead of returning null.
                throw new UnsupportedOperationException("Invalid URI " + uri);
        }
        return result;
    }

    @Override
    public boolean onCreate() {
        // Only builds the helper; the database is opened or created on the first
        // getReadableDatabase or getWritableDatabase call.
        dbHelper = new DatabaseHelper(getContext());
        return true;
    }

    /** @noinspection NullableProblems*/
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        int match = uriMatcher.match(uri);
        // Filters taken from the URI go into the builder's where clause with their arguments
        // collected in selectionArgsA, and SQLiteQueryBuilder ANDs the caller's selection onto
        // them.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        List selectionArgsA = new ArrayList();
        switch (match) {
            case PHOTOS:
                qb.setTables("photos");
                // Each optional parameter adds a clause ending in AND, so the fixed deleted = 0
                // test closes the chain; photos?event_id=7&share_id=3 yields two _id IN subqueries
                // then deleted = 0, with arguments 7 then 3.
                String eventId = uri.getQueryParameter("event_id");
                String shareId = uri.getQueryParameter("share_id");
                // Only the presence of query_address_lookup matters, not its value; it limits the
                // result to photos whose location is null.
                String queryAddress = uri.getQueryParameter("query_address_lookup");
                if (null != eventId) {
                    qb.appendWhere("_id IN (SELECT photo_id FROM events_map WHERE event_id=?) AND ");
                    selectionArgsA.add(eventId);
                }
                if (null != shareId) {
                    qb.appendWhere("_id IN (SELECT photo_id FROM shares_map WHERE share_id=?) AND ");
                    selectionArgsA.add(shareId);
                }
                if (null != queryAddress) {
                    qb.appendWhere("location IS NULL AND ");
                }
                qb.appendWhere("deleted = 0");

                break;

            // photos/all returns every photo, including those marked deleted, and ignores the
            // event and share parameters.
            case USE_ALL_ROWS:
                qb.setTables("photos");
                break;

            // photos/# applies no deleted test, so a photo marked deleted is still returned by its
            // id.
            case PHOTO_ID:
                qb.setTables("photos");
                break;

                case EVENTS:
                    qb.setTables("events");
                break;

            case EVENT_MEMBERS:
                qb.setTables("events_map");
                break;

            case EVENT_MEMBERS_MEDIA:
                // The left join keeps photos with no map row, their events_map columns null; a
                // photo in several events appears once per event.
                qb.setTables("photos LEFT JOIN events_map ON (photos._id = photo_id )");
                break;

            case EVENT_ID:
                qb.setTables("events");
                break;

            case CONTACTS:
            case CONTACT_ID:
                qb.setTables("contacts");
                break;

            case WEIBO_FRIENDS:
            case WEIBO_FRIEND_ID:
                qb.setTables("weibo_friends");
                break;

            case SHARES:
            case SHARE_ID:
                qb.setTables("shares");
                break;
            default:
                // Unmatched URIs, and EVENT_MEMBER and SHARE_MEMBERS, yield a null cursor rather
                // than an exception.
                return null;
        }
        // An id URI limits the rows to that one id.
        if (match == PHOTO_ID || match == EVENT_ID || match == SHARE_ID || match == CONTACT_ID
                || match == WEIBO_FRIEND_ID) {
            qb.appendWhere("_id=" + ContentUris.parseId(uri));
        }
        // URI-derived arguments go first because their placeholders come first in the built SQL.
        String[] selArgs = mergeSelectionArgs(selectionArgsA, selectionArgs);

        // No grouping or having clause; the caller's projection, selection and sort order pass
        // straight through.
        return qb.query(db, projection, selection, selArgs, null, null,
                sortOrder);
    }

    /** @noinspection NullableProblems*/
    @Override
    public int update(Uri uri, ContentValues contentvalues, String selection,
            String[] selectionArgs) {
        int match = uriMatcher.match(uri);
        int rowsCount = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        synchronized (queryTarget) {
            // Unsupported codes throw inside fillTarget, before the default branch below is
            // reached.
            fillTarget(uri, match, selection, queryTarget);
            switch (match) {
                case PHOTOS:
                case PHOTO_ID:
                    rowsCount = db.update(queryTarget.table, contentvalues,
                            queryTarget.selection, selectionArgs);
                    break;

                case EVENTS:
                case EVENT_ID:
                     rowsCount = db.update(queryTarget.table, contentvalues,
                            queryTarget.selection, selectionArgs);
                    break;

                case SHARES:
                case SHARE_ID:
                    rowsCount = db.update(queryTarget.table, contentvalues,
                            queryTarget.selection, selectionArgs);
                    break;

                case CONTACTS:
                case CONTACT_ID:
                    rowsCount = db.update(queryTarget.table, contentvalues,
                            queryTarget.selection, selectionArgs);
                    break;

                case WEIBO_FRIENDS:
                case WEIBO_FRIEND_ID:
                    rowsCount = db.update(queryTarget.table, contentvalues,
                            queryTarget.selection, selectionArgs);
                    break;

                // Map rows are updated with the caller's selection, then the events delete binds
                // the caller's selectionArgs to its single _id = ? placeholder; rowsCount stays 0,
                // so no notification follows.
                case EVENT_MEMBERS:
                    db.beginTransaction();
                    try {
                        db.update("events_map", contentvalues,
                                selection, selectionArgs);
                        db.delete("events", "_id = ?", selectionArgs);
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                    break;

                default:
                    throw new UnsupportedOperationException("Invalid URI " + uri);
            }
        }

        // Notifies only when rows changed and no transaction is open on this thread, so updates
        // made inside applyBatch rely on its single events notification.
        if (rowsCount > 0 && !db.inTransaction()){
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return rowsCount;
    }
}
