/*
 * Sets up the phone and server that the app's Robolectric tests run against. startBackend and
 * cameraPhotos both begin with newProcess, which resets the app's static fields by reflection, so
 * call them before the test makes the app build its API client, importer or loaders. startBackend
 * then writes the server's URL into the default preferences. cameraPhotos writes image files and
 * MediaStore rows, then runs the importer over them. The providers are SQLite tables in memory,
 * registered per test under the platform's authorities, so the app's own ContentResolver calls
 * reach them. idleUntil and tap drive the main thread and views, and Places answers the app's
 * Geocoder lookups from a static map keyed by coordinates.
 */
package com.landatia.photovoice;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;

import com.landatia.photovoice.api.AccountPrefs;
import com.landatia.photovoice.api.ApiClient;
import com.landatia.photovoice.contacts.ContactDirectory;
import com.landatia.photovoice.image.PhotoUtils;
import com.landatia.photovoice.image.WeiboHelper;
import com.landatia.photovoice.image.WeixinHelper;

import backend.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * What the host gives the app in tests and in the launcher: the backend stand-in on a free port, with the
 * app's server preference pointed at it, and the phone's MediaStore as rows pointing at small image files.
 */
public class TestHost {
    /**
     * Starts the backend stand-in and points the app's server setting at it, in a fresh process
     * (the app's cached API client would otherwise keep the last test's server).
     */
    public static BackendServer startBackend(Context context) throws IOException {
        newProcess();
        // The URL is built from the port the server reports, so it is right whatever port start
        // picked.
        BackendServer server = BackendServer.start(0);
        // commit writes synchronously, unlike apply, so the setting is stored before this method
        // returns and before the app reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.setting_account_api_server_key),
                        "http://127.0.0.1:" + server.port())
                .commit();
        return server;
    }

    /**
     * Clears the app's static caches, as a process start does: Robolectric gives each test a new
     * Application but keeps the app's classes loaded, with the last test's context, preferences
     * and session in these fields (and, in the WeChat stand-in, what the last test sent).
     */
    public static void newProcess() {
        // Each name must match a static field declared on that exact class; if a field is renamed
        // there, clear throws IllegalStateException in every test that starts a new process.
        clear(AccountPrefs.class, "prefs", "sessionId");
        clear(ApiClient.class, "instance", "defaultInstance");
        clear(BaseActivity.class, "imageLoader");
        clear(PhotoUtils.class, "imageCache", "pendingImageUri");
        clear(MediaImporter.class, "instance");
        clear(ContactDirectory.class, "instance");
        clear(WeiboHelper.class, "weiboClient", "followed");
        clear(WeixinHelper.class, "wxApi");
        clear(com.tencent.mm.sdk.openapi.o.class, "lastRequest", "lastResponse");
    }

    /**
     * Sets each named static field to null, or to false when the field is a primitive boolean;
     * passing null for a primitive makes Field.set throw. Only reference and boolean fields can
     * therefore be listed. getDeclaredField sees fields of this class only, not inherited ones.
     */
    private static void clear(Class<?> type, String... names) {
        try {
            for (String name : names) {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, field.getType() == boolean.class ? Boolean.FALSE : null);
            }
        } catch (ReflectiveOperationException e) {
            // Wraps NoSuchFieldException and IllegalAccessException, so callers don't have to
            // declare them.
            throw new IllegalStateException(e);
        }
    }

    /**
     * A new process (see newProcess) on a phone whose camera folder holds photos taken at the given
     * times, imported into events as the app's start does; returns the MediaStore, for more photos.
     */
    public static MediaStoreProvider cameraPhotos(Context context, long... datesTaken) throws Exception {
        newProcess();
        MediaStoreProvider media = mediaStore();
        for (int i = 0; i < datesTaken.length; i++) {
            // Files are named photo0, photo1, … in the order the times are given. They have no
            // coordinates, so the importer has nothing to geocode.
            media.addPhoto(cameraFolder(), "photo" + i, datesTaken[i], null, null);
        }
        // newProcess cleared MediaImporter's instance, so getInstance builds one for this context,
        // and sync reads the rows just added.
        MediaImporter.getInstance(context).sync();
        return media;
    }

    public static File cameraFolder() {
        // Lies under Robolectric's external storage directory; every photo added here shares one
        // bucket_id, which add derives from this path.
        return new File(Environment.getExternalStorageDirectory(), "DCIM");
    }

    /**
     * Runs the main looper until done is true, while the app's background threads and AsyncTasks
     * work; fails after 10 s.
     */
    public static void idleUntil(Callable<Boolean> done) throws Exception {
        // The deadline uses the wall clock, since the background threads run in real time and not
        // on Robolectric's scheduler.
        long end = System.currentTimeMillis() + 10000;
        // done is checked before any idling, so a condition that is already true returns at once.
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            // The sleep gives background threads time to post their results. idleMainLooper then
            // runs what they posted, including AsyncTask callbacks that land on the main thread.
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Taps the view as a finger does, once it shows whole on the screen and is at least the
     * smallest target a finger can hit (WCAG's minimum target size, 24 dp each way).
     */
    public static void tap(View view) {
        Rect shown = new Rect();
        // 24 dp in pixels for the current screen: 24 px at density 1.0, 48 px at density 2.0.
        float min = 24 * view.getResources().getDisplayMetrics().density;
        // getGlobalVisibleRect returns false when no part of the view is on screen. A shown size
        // smaller than the view's own size means a parent or the screen edge clips it.
        if (!view.getGlobalVisibleRect(shown) || shown.width() != view.getWidth()
                || shown.height() != view.getHeight() || shown.width() < min || shown.height() < min) {
            throw new AssertionError("no room for a finger: " + shown.width() + "x" + shown.height()
                    + " px shown of " + view.getWidth() + "x" + view.getHeight());
        }
        // performClick runs the click listener synchronously. Any work that listener starts in the
        // background still needs idleUntil.
        view.performClick();
    }

    /** Installs WeChat (package com.tencent.mm), in a version that shares to Moments. */
    public static void installWeChat(Context context) {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.versionCode = 0x21020002;
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = wechat.packageName;
        // After this, the package manager's lookups for com.tencent.mm find this PackageInfo for
        // the rest of the test.
        Shadows.shadowOf(context.getPackageManager()).installPackage(wechat);
    }

    /** Registers the phone's contacts (authority "com.android.contacts") for this test. */
    public static ContactsProvider contacts() {
        // setupContentProvider builds the provider, calls its onCreate and registers it under the
        // authority. Each call gives a new provider with an empty table.
        return Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
    }

    /** Registers the MediaStore provider (authority "media") for this test. */
    public static MediaStoreProvider mediaStore() {
        return Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /**
     * The host's MediaStore: images and video tables of the external volume, which the add methods
     * fill, and of the internal one (the system's own media: empty, as no photos are kept there),
     * queried with the caller's projection, selection and order.
     */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Created in onCreate and kept only in memory, so its rows last as long as this provider
         * instance.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // All four tables share one schema; table(uri) picks the one a URI addresses.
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
            return ("internal".equals(uri.getPathSegments().get(0)) ? "internal_" : "")
                    + (uri.getPathSegments().contains("video") ? "video" : "images");
        }

        /**
         * Writes a small JPEG into dir and adds its row; returns the row's id. A size of 40 KB is
         * recorded, as the app imports only photos over 32 KB.
         */
        public long addPhoto(File dir, String name, long dateTaken, Double latitude, Double longitude)
                throws IOException {
            return add("images", "image/jpeg", dir, name + ".jpg", dateTaken, latitude, longitude);
        }

        /** Adds a video row pointing at a file in dir (an MP4 header, no frames); returns the row's id. */
        public long addVideo(File dir, String name, long dateTaken) throws IOException {
            return add("video", "video/mp4", dir, name + ".mp4", dateTaken, null, null);
        }

        private long add(String table, String mime, File dir, String fileName, long dateTaken,
                Double latitude, Double longitude) throws IOException {
            // mkdirs returns false without failing when the folder already exists.
            dir.mkdirs();
            File file = new File(dir, fileName);
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            // The red channel comes from dateTaken % 200, so photos taken at different times
            // decode to different colours. For example, dateTaken 1234 gives red 34.
            bitmap.eraseColor(Color.rgb((int) (dateTaken % 200), 120, 180));
            FileOutputStream out = new FileOutputStream(file);
            if (table.equals("video")) {
                // A video's file starts as an MP4 does: like a real video, no image decoder takes it.
                out.write(new byte[] {0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0});
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            out.close();
            ContentValues v = new ContentValues();
            v.put("_data", file.getAbsolutePath());
            // The same fixed size goes on every row, video included, whatever number of bytes was
            // written to the file.
            v.put("_size", 40 * 1024);
            v.put("_display_name", fileName);
            v.put("mime_type", mime);
            v.put("title", fileName.substring(0, fileName.lastIndexOf('.')));
            // date_added and date_modified are in seconds while datetaken stays in milliseconds:
            // dateTaken 90500 gives 90 and 90500.
            v.put("date_added", dateTaken / 1000);
            v.put("date_modified", dateTaken / 1000);
            v.put("isprivate", 0);
            v.put("latitude", latitude);
            v.put("longitude", longitude);
            v.put("datetaken", dateTaken);
            v.put("orientation", 0);
            v.put("mini_thumb_magic", 0);
            // The hash of the lowercased folder path, as a string, so every file in one folder
            // gets the same bucket_id.
            v.put("bucket_id", String.valueOf(dir.getAbsolutePath().toLowerCase().hashCode()));
            v.put("bucket_display_name", dir.getName());
            v.put("duration", 1000);
            // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
            return db.insert(table, null, v);
        }

        /** An item's URI (…/media/ID) selects its row. */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                String sortOrder) {
            // An all-digit last segment marks an item URI. Its id is ANDed onto the caller's
            // selection, and its argument is appended after the caller's arguments so the
            // placeholders stay in order. For example, …/images/media/7 with "mime_type=?" becomes
            // "(mime_type=?) AND (_id=?)" with the arguments image/jpeg and 7.
            if (uri.getLastPathSegment().matches("\\d+")) {
                selection = DatabaseUtils.concatenateWhere(selection, "_id=?");
                selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs,
                        new String[] {uri.getLastPathSegment()});
            }
            return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Only the caller's selection decides which rows are deleted; an item id in the URI is
            // not applied.
            return db.delete(table(uri), selection, selectionArgs);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            // Like delete, this applies only the caller's selection, across the whole table the
            // URI maps to.
            return db.update(table(uri), values, selection, selectionArgs);
        }

        /** An item's file, as the picker hands it to the app. */
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // openFileHelper queries this provider for the URI's _data column and opens that path.
            // It needs the URI to match exactly one row, which the item-id filter in query gives.
            return openFileHelper(uri, mode);
        }

        /**
         * An image's thumbnail, as the phone's MediaStore serves it (ContentResolver.loadThumbnail
         * scales it down): the image's own small file. A video's thumbnail is a frame of it, which
         * Robolectric can't decode, so there is none.
         */
        @Override
        public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
                throws FileNotFoundException {
            // Every URI that table() maps to a video table is refused, internal ones included.
            if (!table(uri).endsWith("images")) {
                throw new FileNotFoundException("no frame of a video: " + uri);
            }
            // Offset 0 with UNKNOWN_LENGTH hands over the whole file.
            return new AssetFileDescriptor(openFile(uri, "r"), 0, AssetFileDescriptor.UNKNOWN_LENGTH);
        }

        @Override
        public String getType(Uri uri) {
            // The resolver gets no MIME type from here; the rows carry their own mime_type.
            return null;
        }
    }

    /**
     * The phone's contacts, as the email rows of its data table (Email.CONTENT_URI), queried with
     * the caller's projection, selection and order.
     */
    public static class ContactsProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // A single table stands in for every contacts URI; photo_thumb_uri is never filled by
            // addEmail.
            db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, data1 TEXT, data4 TEXT,"
                    + " photo_thumb_uri TEXT)");
            return true;
        }

        /** Adds an email row (data1 the address, data4 its display name); returns its id. */
        public long addEmail(String displayName, String address) {
            ContentValues v = new ContentValues();
            v.put("data1", address);
            v.put("data4", displayName);
            return db.insert("data", null, v);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                String sortOrder) {
            // The URI is ignored: every query reads the data table, whatever path it names.
            return db.query("data", projection, selection, selectionArgs, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, db.insert("data", null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return db.delete("data", selection, selectionArgs);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return db.update("data", values, selection, selectionArgs);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /**
     * The phone's geocoding service, which Robolectric's Geocoder lacks (its addresses are set per
     * instance, and the app makes its own): the places given here, by their coordinates.
     */
    @Implements(Geocoder.class)
    public static class Places {
        /**
         * Keys are latitude + "," + longitude as Java prints doubles, so an entry must be put with
         * the same double values the app passes. For example, 31.2 and 121.5 give "31.2,121.5".
         */
        static final Map<String, String> places = new HashMap<>();
        /** How long the network takes for one lookup. */
        static long lookupMillis;

        @Implementation
        protected static boolean isPresent() {
            // Reports a geocoder as present, so the app takes its geocoding path.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max)
                throws InterruptedException {
            // Sleeps on the caller's thread. If that thread is interrupted, the
            // InterruptedException reaches the app.
            Thread.sleep(lookupMillis);
            List<Address> found = new ArrayList<>();
            // max is ignored: a known place gives one address, an unknown one an empty list.
            String place = places.get(latitude + "," + longitude);
            if (place != null) {
                Address address = new Address(Locale.getDefault());
                address.setAddressLine(0, place);
                found.add(address);
            }
            return found;
        }
    }
}
