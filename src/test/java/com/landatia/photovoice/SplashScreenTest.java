/*
 * Robolectric test of the app's first and later starts from the launcher intent, with a local
 * backend started and stopped around it. The first start goes to the introduction and imports only
 * the camera folder's photos, recording that folder's bucket id as the scan path. It also
 * registers a device, whose id becomes the session id, and starts the upload service. The second
 * start goes straight to the gallery.
 */
package com.landatia.photovoice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import backend.BackendServer;

import com.landatia.photovoice.api.AccountPrefs;
import com.landatia.photovoice.models.PhotoTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestHost.startBackend(app);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Starts the app from the launcher's intent; returns the activity it goes on to. */
    private Intent launch() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashScreen.class, launcher).setup().get();
        Intent[] next = new Intent[1];
        TestHost.idleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return next[0];
    }

    private int count(android.net.Uri uri) {
        Cursor c = app.getContentResolver().query(uri, null, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void firstStartImportsRegistersAndIntroducesLaterStartsOpenTheGallery() throws Exception {
        long now = System.currentTimeMillis();
        TestHost.MediaStoreProvider media = TestHost.mediaStore();
        // One camera photo a day old (86400000 ms) and one ten minutes old (600000 ms), plus a
        // screenshot taken now under Pictures/Screenshots.
        media.addPhoto(TestHost.cameraFolder(), "IMG_1", now - 86400000L, null, null);
        media.addPhoto(TestHost.cameraFolder(), "IMG_2", now - 600000L, null, null);
        media.addPhoto(new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "Screenshots"), "SHOT_1", now, null, null);

        assertEquals(IntroductionActivity.class.getName(), launch().getComponent().getClassName());
        // The camera folder is the one recorded for scanning, and its two photos come in.
        Cursor camera = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {"bucket_id"}, "bucket_display_name = ?",
                new String[] {TestHost.cameraFolder().getName()}, null);
        camera.moveToFirst();
        // The "all" path counts every imported photo; two means the screenshot was left out.
        TestHost.idleUntil(() -> count(PhotoTable.CONTENT_URI.buildUpon().appendPath("all").build()) == 2);
        // The scan paths hold just the camera bucket's id, read from the media store by folder
        // name.
        assertEquals(Collections.singleton(camera.getString(0)), AccountPrefs.getScanPaths(app));
        camera.close();
        TestHost.idleUntil(() -> !backend.devices().isEmpty());
        Map<String, Object> device = backend.devices().get(0);
        // The backend's id for the registered device is what the app keeps as its session id.
        assertEquals(device.get("id"), AccountPrefs.getSessionId(app));
        assertEquals(UploaderService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        // A second launch skips the introduction.
        assertEquals(GalleryActivity.class.getName(), launch().getComponent().getClassName());
    }
}
