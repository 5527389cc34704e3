package com.landatia.photovoice.views;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.ListView;

import com.landatia.photovoice.GalleryActivity;
import com.landatia.photovoice.R;
import com.landatia.photovoice.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The gallery's period spinner: picking the shown period again jumps the list there again. */
@RunWith(RobolectricTestRunner.class)
public class MemoriSpinnerTest {
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Test
    public void reselectedPeriodJumpsTheListAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        // Two events this week, the rest older.
        TestHost.cameraPhotos(app, now - DAY, now - 2 * DAY, now - 20 * DAY, now - 30 * DAY, now - 40 * DAY,
                now - 50 * DAY, now - 60 * DAY, now - 70 * DAY);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        MemoriSpinner spinner = (MemoriSpinner) gallery.findViewById(R.id.spinner);
        ListView list = (ListView) gallery.findViewById(R.id.list);

        // Picks go through setSelection(int, boolean): Robolectric's AbsSpinner shadow itself
        // reports every setSelection(int), even an unchanged one.
        spinner.setSelection(2, false); // "A week ago": the third event, one row below the header
        ShadowLooper.idleMainLooper();
        assertEquals(3, list.getFirstVisiblePosition());
        list.setSelection(1);
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getFirstVisiblePosition());

        spinner.setSelection(2, false);
        ShadowLooper.idleMainLooper();

        assertEquals(3, list.getFirstVisiblePosition());
    }
}
