/*
 * Drives event editing end to end: photos are imported into two events, the newest event's gallery
 * row starts the editor, and the test removes and adds photos, renames the event and saves. The
 * editor's photo counter is checked after each tap. eventOf and members then read the event-member
 * table to see where each image ended up. The last assertions wait for the background importer to
 * regroup the removed photo, so they depend on that import having finished.
 */
package com.landatia.photovoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.landatia.photovoice.models.EventColumns;
import com.landatia.photovoice.models.EventMemberTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** Editing an event from its gallery row: rename, add and remove photos, keep the last one. */
@RunWith(RobolectricTestRunner.class)
public class EventEditActivityTest {
    private static final long HOUR = 3600 * 1000L;

    @Test
    public void renamesAndRegroupsPhotos() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestHost.newProcess();
        TestHost.MediaStoreProvider media = TestHost.mediaStore();
        File camera = TestHost.cameraFolder();
        long now = System.currentTimeMillis();
        // IMG_1 at now minus 60 minutes and IMG_2 at now minus 100 minutes are 40 minutes apart
        // and share the newest event, hence the count of 2 below; IMG_3, 240 hours back, forms the
        // older event on its own.
        long a1 = media.addPhoto(camera, "IMG_1", now - HOUR, null, null);
        long a2 = media.addPhoto(camera, "IMG_2", now - 2 * HOUR + 20 * 60 * 1000L, null, null);
        long b1 = media.addPhoto(camera, "IMG_3", now - 240 * HOUR, null, null);
        // sync imports before the gallery is built, so both events are already listed when it
        // opens.
        MediaImporter.getInstance(app).sync();

        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        ListView events = (ListView) gallery.findViewById(R.id.list);
        events.setSelection(0);
        ShadowLooper.idleMainLooper();
        // Row 0 is the pull-to-refresh header, row 1 the newest event (two photos).
        events.getChildAt(1).findViewById(R.id.noteImage).performClick();
        Intent edit = shadowOf(gallery).getNextStartedActivity();
        EventEditActivity editor = Robolectric.buildActivity(EventEditActivity.class, edit).setup().get();
        TextView count = (TextView) editor.findViewById(R.id.photo_count);
        assertEquals("2", count.getText().toString());

        // The gallery below lists every event: a header row, then a row of its photos.
        ListAdapter rows = ((ListView) editor.findViewById(R.id.gallery)).getAdapter();
        // Adapter positions 0 and 2 are headers, so 1 is the newest event's photos and 3 the older
        // event's.
        View newest = rows.getView(1, null, null);
        View older = rows.getView(3, null, null);
        // Tapping a photo that belongs to the edited event takes it out: 2 becomes 1.
        tap(newest, R.id.photo_2);
        assertEquals("1", count.getText().toString());
        // The last remaining photo cannot be removed: the count stays 1 and a toast shows the
        // event_empty text.
        tap(newest, R.id.photo_1);
        assertEquals("1", count.getText().toString());
        assertEquals(editor.getString(R.string.event_empty), ShadowToast.getTextOfLatestToast());
        // Tapping a photo of another event pulls it in, so the edited event now holds IMG_1 and
        // IMG_3.
        tap(older, R.id.photo_1);
        assertEquals("2", count.getText().toString());

        ((TextView) editor.findViewById(R.id.event_name)).setText("Picnic");
        editor.findViewById(R.id.done).performClick();
        assertTrue(editor.isFinishing());

        long eventId = eventOf(app.getContentResolver(), a1);
        assertEquals(set(a1, b1), members(app.getContentResolver(), eventId));
        Cursor event = app.getContentResolver().query(EventColumns.CONTENT_URI, new String[] {"name"},
                "_id = ?", new String[] {String.valueOf(eventId)}, null);
        event.moveToFirst();
        assertEquals("Picnic", event.getString(0));
        event.close();
        // The removed photo is imported again, into an event of its own; the emptied event is gone.
        TestHost.idleUntil(() -> eventOf(app.getContentResolver(), a2) != -1
                && !MediaImporter.getInstance(app).isRunning());
        // The wait needs both a2's new membership and the importer stopped; this idle then runs
        // whatever is left on the main looper before the provider is read.
        ShadowLooper.idleMainLooper();
        long regrouped = eventOf(app.getContentResolver(), a2);
        assertEquals(set(a2), members(app.getContentResolver(), regrouped));
        // Two events remain: the renamed one and the one made for IMG_2; the older event, emptied
        // of IMG_3, is not among them.
        Cursor shown = EventListAdapter.queryAll(app);
        assertEquals(2, shown.getCount());
        shown.close();
    }

    /**
     * Clicks the image in one cell of a gallery row, then idles the main looper so the counter and
     * any toast reflect the tap before the caller asserts.
     */
    private static void tap(View row, int cell) {
        row.findViewById(cell).findViewById(R.id.img_media).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static long eventOf(ContentResolver resolver, long imageId) {
        Cursor c = resolver.query(EventMemberTable.CONTENT_URI, new String[] {"event_id"}, "image_id = ?",
                new String[] {String.valueOf(imageId)}, null);
        // Yields -1 when the member table has no row for the image; with several rows only the
        // first is read.
        long id = c.moveToFirst() ? c.getLong(0) : -1;
        c.close();
        return id;
    }

    private static Set<Long> members(ContentResolver resolver, long eventId) {
        Cursor c = resolver.query(EventMemberTable.CONTENT_URI, new String[] {"image_id"}, "event_id = ?",
                new String[] {String.valueOf(eventId)}, null);
        Set<Long> ids = new HashSet<Long>();
        while (c.moveToNext()) {
            ids.add(c.getLong(0));
        }
        c.close();
        return ids;
    }

    private static Set<Long> set(Long... ids) {
        return new HashSet<Long>(Arrays.asList(ids));
    }
}
