/*
 * Checks import by pull-to-refresh: with an event from a day back already listed, new photos and a
 * video are added to the fake MediaStore, a simulated drag on the list starts the import, and the
 * test waits for the new events and the place name. Rows are read by position through row, which
 * scrolls each into view because a ListView only has child views for rows on screen. A final count
 * of all photo rows shows nothing was imported twice.
 */
package com.landatia.photovoice;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.landatia.photovoice.models.PhotoTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestHost.Places.class)
// Native graphics: MediaStore thumbnails come through ImageDecoder, which the legacy mode lacks.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryImportTest {
    private final Application app = RuntimeEnvironment.getApplication();


    @Before
    public void setUp() {
        // The places map is static and shared, so entries left by other tests are dropped first.
        TestHost.Places.places.clear();
    }

    /** The user's pull: down from the top of the list, far enough, then release. */
    private static void pull(ListView list) {
        long t = SystemClock.uptimeMillis();
        // Down at y 20, then 30 moves in 20 px steps to y 620, each stamped y ms after the down,
        // and up at the same point: a steady 600 px drag from the top.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 40; y <= 620; y += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 640, MotionEvent.ACTION_UP, 100, 620, 0));
    }

    /** The row the list shows at this position, scrolled into sight (0 is the refresh header). */
    private static View row(ListView list, int position) {
        list.setSelection(position);
        ShadowLooper.idleMainLooper();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void pullingDownImportsNewPhotosAndVideosIntoEventsAndNamesTheirPlaces() throws Exception {
        long now = System.currentTimeMillis();
        long hour = 3600000L;
        TestHost.MediaStoreProvider media = TestHost.cameraPhotos(app, now - 24 * hour);
        File camera = TestHost.cameraFolder();
        ListView list = (ListView) Robolectric.buildActivity(GalleryActivity.class,
                new Intent(app, GalleryActivity.class)).setup().get().findViewById(R.id.list);
        // Two rows: the refresh header and the event of the earlier photo.
        assertEquals(2, list.getCount());

        // New shots: two photos and a video each under an hour from the last, one more much later.
        TestHost.Places.places.put("48.8584,2.2945", "Champ de Mars, Paris");
        // Shots at 3 h, 2 h 40 and 2 h 20 before now, 20 minutes apart, form one event of three;
        // IMG_3, ten minutes old, is alone.
        media.addPhoto(camera, "IMG_1", now - 3 * hour, 48.8584, 2.2945);
        media.addPhoto(camera, "IMG_2", now - 3 * hour + 20 * 60000L, null, null);
        media.addVideo(camera, "VID_1", now - 3 * hour + 40 * 60000L);
        media.addPhoto(camera, "IMG_3", now - 10 * 60000L, null, null);
        pull(list);
        // Four rows mean the header plus three events; the title check waits out the place lookup.
        TestHost.idleUntil(() -> list.getCount() == 4
                && text(row(list, 2), R.id.eventTitle).equals("Champ de Mars, Paris"));

        // Newest first: the late photo, the three shots together under their place, yesterday's.
        assertEquals("1", text(row(list, 1), R.id.counterView));
        assertEquals("3", text(row(list, 2), R.id.counterView));
        assertEquals("1", text(row(list, 3), R.id.counterView));
        // The strip: the video alone with its camera mark (its thumbnail, a frame of the video,
        // Robolectric can't make), then the two photos as a pair, each with its thumbnail from the
        // MediaStore (the files are 64 px wide).
        View strip = row(list, 2).findViewById(R.id.rowListView);
        // The overlay marks the video cell, found first in the strip.
        assertEquals(View.VISIBLE, strip.findViewById(R.id.videoOverlay).getVisibility());
        ImageView left = (ImageView) strip.findViewById(R.id.leftImage);
        ImageView right = (ImageView) strip.findViewById(R.id.rightImage);
        TestHost.idleUntil(() -> left.getDrawable().getIntrinsicWidth() == 64
                && right.getDrawable().getIntrinsicWidth() == 64);
        // Nothing was imported twice.
        Cursor photos = app.getContentResolver().query(
                PhotoTable.CONTENT_URI.buildUpon().appendPath("all").build(), null, null, null, null);
        // Four new items plus the one from before; importing any of them twice would raise this
        // count.
        assertEquals(5, photos.getCount());
        photos.close();
    }
}
