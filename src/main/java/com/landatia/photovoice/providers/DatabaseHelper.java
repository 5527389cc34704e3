/*
 * Creates and upgrades the SQLite database behind the provider: seven tables for photos, events,
 * event membership, shares, share membership, contacts and weibo friends, plus three indexes.
 * SQLiteOpenHelper calls onCreate when the file has no schema yet and onUpgrade when the stored
 * version is below VERSION. The upgrade either adds columns in place, keeping existing rows, or
 * drops every table and reruns onCreate.
 */
package com.landatia.photovoice.providers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class DatabaseHelper extends SQLiteOpenHelper {
    private final static String DATABASE_NAME = "voice_album.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, with the stored
     * number as oldVersion; only the step from 3 to 4 keeps existing rows.
     */
    private final static int VERSION = 4;

    DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    /**
     * Every statement uses IF NOT EXISTS, so rerunning this after onUpgrade's drops, or on a
     * database that already holds some of these tables, does not fail on the ones that exist.
     */
    public void onCreate(SQLiteDatabase sqlitedatabase) {
        sqlitedatabase.execSQL
                ("CREATE TABLE IF NOT EXISTS photos ("
                        + "_id INTEGER PRIMARY KEY,"
                        + "image_id INTEGER ,"
                        + "_data TEXT,"
                        + "_size INTEGER,"
                        + "_display_name TEXT,"
                        + "mime_type TEXT,"
                        + "title TEXT,"
                        + "date_added INTEGER,"
                        + "date_modified INTEGER,"
                        + "description TEXT,"
                        + "annotation_id TEXT,"
                        + "picasa_id TEXT,"
                        + "tushuo_id TEXT,"
                        + "isprivate INTEGER,"
                        + "latitude DOUBLE,"
                        + "longitude DOUBLE,"
                        + "location TEXT,"
                        + "datetaken INTEGER,"
                        + "orientation INTEGER,"
                        + "mini_thumb_magic INTEGER,"
                        + "bucket_id TEXT,"
                        + "bucket_display_name TEXT,"
                        + "deleted BOOLEAN"
                        +");");
        // Supports newest-first ordering of photos by capture time, with image_id as the tie
        // breaker in the same descending order.
        sqlitedatabase
                .execSQL("CREATE INDEX IF NOT EXISTS photo_datetaken_index on "
                        + "photos(datetaken DESC, image_id DESC);");
        // deleted and auto_merge are declared BOOLEAN; the provider writes them from Boolean
        // values in ContentValues.
        sqlitedatabase.execSQL
                ("CREATE TABLE IF NOT EXISTS events ("
                        + "_id INTEGER PRIMARY KEY,"
                        + "guid TEXT,"
                        + "name TEXT NOT NULL,"
                        + "annotation_id TEXT,"
                        + "date_added INTEGER,"
                        + "date_modified INTEGER,"
                        + "deleted BOOLEAN, "
                        + "auto_merge BOOLEAN"
                        +");");
        sqlitedatabase
                .execSQL("CREATE INDEX IF NOT EXISTS events_added on "
                        + "events(date_added DESC);");
        // Each row links one photo to one event; map_order gives the photo's position within the
        // event, and the index below covers lookups by event_id in that order.
        sqlitedatabase.execSQL
                ("CREATE TABLE IF NOT EXISTS events_map ("
                        + "_id INTEGER PRIMARY KEY,"
                        + "photo_id INTEGER NOT NULL,"
                        + "image_id INTEGER NOT NULL,"
                        + "event_id INTEGER NOT NULL,"
                        + "map_order INTEGER NOT NULL,"
                        + "media_type INTEGER NOT NULL"
                        +");");
        sqlitedatabase
                .execSQL("CREATE INDEX IF NOT EXISTS events_map_event_index on "
                        + "events_map(event_id, map_order ASC);");
        // The photos column here is plain text, kept alongside shares_map, which holds one row per
        // photo in a share with its photo_order.
        sqlitedatabase.execSQL
                ("CREATE TABLE IF NOT EXISTS shares ("
                        + "_id INTEGER PRIMARY KEY,"
                        + "share_id TEXT,"
                        + "annotation_id TEXT,"
                        + "share_type TEXT,"
                        + "share_message TEXT,"
                        + "share_added INTEGER,"
                        + "share_uploaded INTEGER,"
                        + "share_to TEXT,"
                        + "photos TEXT,"
                        + "event_id INTEGER"
                        +");");
        sqlitedatabase.execSQL
                ("CREATE TABLE IF NOT EXISTS shares_map ("
                        + "_id INTEGER PRIMARY KEY,"
                        + "share_id INTEGER,"
                        + "photo_id INTEGER,"
                        + "photo_order INTEGER"
                        +");");
        sqlitedatabase.execSQL
                ("CREATE TABLE IF NOT EXISTS contacts ("
                        + "_id INTEGER PRIMARY KEY,"
                        + "share_id TEXT,"
                        + "local_id TEXT,"
                        + "thumbnail_id TEXT,"
                        + "name TEXT,"
                        + "email TEXT,"
                        + "last_sent INTEGER,"
                        + "shared_count INTEGER"
                        +");");
        // select_count defaults to 0 when an insert leaves it out; no other column in this schema
        // has a default.
        sqlitedatabase.execSQL
                ("CREATE TABLE IF NOT EXISTS weibo_friends ("
                        + "_id INTEGER PRIMARY KEY,"
                        + "uid INTEGER,"
                        + "screen_name TEXT,"
                        + "name TEXT,"
                        + "follow_me INTEGER,"
                        + "select_count INTEGER DEFAULT 0,"
                        + "profile_image_url TEXT,"
                        + "last_sent INTEGER,"
                        + "shared_count INTEGER"
                        +");");

    }

    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    /**
     * The outcome depends on the exact pair of versions: only oldVersion 3 together with
     * newVersion 4 is migrated in place.
     */
    public void onUpgrade(SQLiteDatabase sqlitedatabase, int oldVersion, int newVersion) {
        Log.d("Database Upgrade", oldVersion + ":" + newVersion);
        if (oldVersion == 3 && newVersion == 4){
            // DEFAULT 1 fills the new columns in rows already present, so old events get
            // auto_merge set, the same value the provider forces on new events, and old member
            // rows get media_type 1.
            sqlitedatabase.execSQL("ALTER TABLE events ADD COLUMN auto_merge  BOOLEAN DEFAULT 1");
            sqlitedatabase.execSQL("ALTER TABLE events_map ADD COLUMN media_type  INTEGER DEFAULT 1");
        } else {
            // Any other pair, for example 2 to 4, drops all seven tables and all their data; the
            // indexes go with their tables, and onCreate then builds the current schema from
            // scratch.
            sqlitedatabase.execSQL("DROP TABLE IF EXISTS photos");
            sqlitedatabase.execSQL("DROP TABLE IF EXISTS events");
            sqlitedatabase.execSQL("DROP TABLE IF EXISTS events_map");
            sqlitedatabase.execSQL("DROP TABLE IF EXISTS shares");
            sqlitedatabase.execSQL("DROP TABLE IF EXISTS shares_map");
            sqlitedatabase.execSQL("DROP TABLE IF EXISTS contacts");
            sqlitedatabase.execSQL("DROP TABLE IF EXISTS weibo_friends");
            onCreate(sqlitedatabase);

        }
    }
}
