package com.landatia.photovoice;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import com.landatia.photovoice.api.AccountPrefs;
import com.landatia.photovoice.api.ApiClient;
import com.landatia.photovoice.contacts.ContactDirectory;
import com.landatia.photovoice.image.PhotoUtils;

import backend.BackendServer;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * What the host gives the app in tests and in the launcher: the backend stand-in on a free port, with the
 * app's server preference pointed at it, and the phone's MediaStore as rows pointing at small image files.
 */
public class TestHost {
    /** Starts the backend stand-in and points the app's server setting at it. */
    public static BackendServer startBackend(Context context) throws IOException {
        newProcess();
        BackendServer server = BackendServer.start(0);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.setting_account_api_server_key),
                        "http://127.0.0.1:" + server.port())
                .commit();
        return server;
    }

    /** Registers the MediaStore provider (authority "media") for this test. */
    public static MediaStoreProvider mediaStore() {
        newProcess();
        return Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /** The camera folder: a bucket the app imports by default. */
    public static File cameraDir() {
        return new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
    }

    /** Waits up to ten seconds for the app's background threads to bring the condition about. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }

    /**
     * Starts the app as a new process, as a device does: Robolectric keeps static fields from the
     * tests run before in this JVM, so the app's singletons that hold an application context (and
     * the settings read through it) are cleared.
     */
    public static void newProcess() {
        Object[][] singletons = {{MediaImporter.class, "instance"}, {AccountPrefs.class, "prefs"},
                {ApiClient.class, "defaultInstance"}, {BaseActivity.class, "imageLoader"},
                {PhotoUtils.class, "imageCache"}, {ContactDirectory.class, "instance"}};
        try {
            for (Object[] singleton : singletons) {
                Field field = ((Class<?>) singleton[0]).getDeclaredField((String) singleton[1]);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The host's MediaStore: images and video tables per volume (rows are added to the external
     * one; the internal one, the system's own media, stays empty), queried with the caller's
     * projection, selection and order.
     */
    public static class MediaStoreProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            for (String table : new String[] {"images", "video", "internal_images", "internal_video"}) {
                db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, _data TEXT, _size INTEGER,"
                        + " _display_name TEXT, mime_type TEXT, title TEXT, date_added INTEGER,"
                        + " date_modified INTEGER, description TEXT, isprivate INTEGER, latitude DOUBLE,"
                        + " longitude DOUBLE, datetaken INTEGER, orientation INTEGER, mini_thumb_magic INTEGER,"
                        + " bucket_id TEXT, bucket_display_name TEXT, duration INTEGER, resolution TEXT)");
            }
            return true;
        }

        private static String table(Uri uri) {
            String table = uri.getPathSegments().contains("video") ? "video" : "images";
            return "internal".equals(uri.getPathSegments().get(0)) ? "internal_" + table : table;
        }

        /**
         * Writes a small JPEG into dir and adds its row; returns the row's id. A size of 40 KB is
         * recorded, as the app imports only photos over 32 KB.
         */
        public long addPhoto(File dir, String name, long dateTaken, Double latitude, Double longitude)
                throws IOException {
            return add("images", "image/jpeg", dir, name + ".jpg", dateTaken, latitude, longitude);
        }

        /** Adds a video row pointing at a file in dir; returns the row's id. */
        public long addVideo(File dir, String name, long dateTaken) throws IOException {
            return add("video", "video/mp4", dir, name + ".mp4", dateTaken, null, null);
        }

        private long add(String table, String mime, File dir, String fileName, long dateTaken,
                Double latitude, Double longitude) throws IOException {
            dir.mkdirs();
            File file = new File(dir, fileName);
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb((int) (dateTaken % 200), 120, 180));
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            ContentValues v = new ContentValues();
            v.put("_data", file.getAbsolutePath());
            v.put("_size", 40 * 1024);
            v.put("_display_name", fileName);
            v.put("mime_type", mime);
            v.put("title", fileName.substring(0, fileName.lastIndexOf('.')));
            v.put("date_added", dateTaken / 1000);
            v.put("date_modified", dateTaken / 1000);
            v.put("isprivate", 0);
            v.put("latitude", latitude);
            v.put("longitude", longitude);
            v.put("datetaken", dateTaken);
            v.put("orientation", 0);
            v.put("mini_thumb_magic", 0);
            v.put("bucket_id", String.valueOf(dir.getAbsolutePath().toLowerCase().hashCode()));
            v.put("bucket_display_name", dir.getName());
            v.put("duration", 1000);
            return db.insert(table, null, v);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                String sortOrder) {
            return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return db.delete(table(uri), selection, selectionArgs);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return db.update(table(uri), values, selection, selectionArgs);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
