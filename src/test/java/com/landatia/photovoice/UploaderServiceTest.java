/*
 * Follows one upload end to end. An account is registered, a camera photo is imported into an
 * event and given a voice-note file, and an email share is queued. The uploader service is then
 * run by hand until the pending-share queue is empty. The test checks that the server's photo and
 * share records match the ids stored on the local photo row, and that connectivity and boot
 * broadcasts start the service again. Each test gets its own backend from setUp, which tearDown
 * stops.
 */
package com.landatia.photovoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.landatia.photovoice.image.PhotoUtils;
import com.landatia.photovoice.image.ShareUtils;
import com.landatia.photovoice.models.ContentRepository;
import com.landatia.photovoice.models.Event;
import com.landatia.photovoice.models.EventColumns;
import com.landatia.photovoice.models.Photo;
import com.landatia.photovoice.models.PhotoTable;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The background upload service: pending shares go up with their photos and voice notes. */
@RunWith(RobolectricTestRunner.class)
public class UploaderServiceTest {
    private Application app;
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // startBackend also resets the app's static fields, so it has to run before anything
        // builds the API client.
        backend = TestHost.startBackend(app);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void uploadsPendingPhotosWithVoiceNotesAndStoresTheirIds() throws Exception {
        assertTrue(ShareUtils.registerUser(app, "ann", "ann@example.com", "secret", null).isSuccess());
        // One hour back, so the photo is in the past when the importer sees it.
        TestHost.mediaStore().addPhoto(TestHost.cameraFolder(), "IMG_1", System.currentTimeMillis() - 3600 * 1000L,
                null, null);
        MediaImporter.getInstance(app).sync();
        // Only one photo was imported, so the first event row is its event.
        Cursor events = app.getContentResolver().query(EventColumns.CONTENT_URI, new String[] {"_id"}, null, null, null);
        events.moveToFirst();
        Event event = new Event(events.getLong(0));
        events.close();
        // Clears the errors collected so far, so only cursors leaked by the two loader calls below
        // are counted.
        ShadowCloseGuard.reset();
        event.loadPhotosFromCursor(app, null, event.getPhotos());
        Event.loadPhotos(app, new ArrayList());
        // Both loaders close the cursors they open.
        assertTrue(ShadowCloseGuard.getErrors().isEmpty());
        // The raw cast is needed because getPhotos returns an untyped list.
        Photo photo = (Photo) event.getPhotos().get(0);
        // A voice note was recorded on the photo.
        File note = PhotoUtils.getVoiceFile(photo);
        note.getParentFile().mkdirs();
        // Creates an empty note file at the exact path getVoiceFile gives for this photo.
        new FileOutputStream(note).close();

        // Sharing by email queues the share and starts the service.
        assertTrue(PhotoUtils.queueEmailShare(app, Collections.singletonList(new NameValuePair("Bob", "bob@example.com")),
                event.getPhotos(), event.getEventId()));
        // Robolectric records services started by startService without running them, so the test
        // builds and starts UploaderService itself, with the recorded intent.
        Intent start = nextStartedUploader();
        Robolectric.buildService(UploaderService.class, start).create().startCommand(0, 1);
        // Each poll builds a new ContentRepository and reads the queue again, so rows the service
        // deletes show up.
        TestHost.idleUntil(() -> new ContentRepository(app).loadPendingShares().isEmpty());
        // Runs anything the service posted just as the queue emptied, before the rows are read.
        ShadowLooper.idleMainLooper();
        List<Map<String, Object>> uploaded = backend.photos();
        assertEquals(1, uploaded.size());
        // String.valueOf lets the ids compare with the text columns of the photo row, whatever
        // type the server's map holds.
        String pid = String.valueOf(uploaded.get(0).get("pid"));
        String annotId = String.valueOf(uploaded.get(0).get("annot_id"));
        assertFalse(annotId.isEmpty());
        Cursor row = app.getContentResolver().query(Uri.withAppendedPath(PhotoTable.CONTENT_URI, "all"),
                new String[] {"tushuo_id", "annotation_id"}, "_id = ?",
                new String[] {String.valueOf(photo.getMediaId())}, null);
        assertTrue(row.moveToFirst());
        assertEquals(pid, row.getString(0));
        assertEquals(annotId, row.getString(1));
        row.close();
        Map<String, Object> share = backend.shares().get(0);
        assertEquals("email", share.get("type"));
        // Checks the string form of the share's photo list, so it holds however the list is
        // represented.
        assertTrue(String.valueOf(share.get("photos")).contains(pid));

        // It starts again when the network comes back (its receiver is registered while it runs),
        // and after a reboot.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        // Each nextStartedUploader call takes one recorded start off the queue, so this checks
        // that a new start followed the broadcast.
        nextStartedUploader();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        nextStartedUploader();
    }

    private Intent nextStartedUploader() {
        // getNextStartedService gives null when nothing was started, and the test then fails on
        // getComponent.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(new ComponentName(app, UploaderService.class), started.getComponent());
        return started;
    }
}
