package com.landatia.photovoice.views;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Environment;
import android.widget.ListView;

import com.landatia.photovoice.GalleryActivity;
import com.landatia.photovoice.MediaImporter;
import com.landatia.photovoice.R;
import com.landatia.photovoice.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/** The gallery's period spinner: picking the shown period again jumps the list there again. */
@RunWith(RobolectricTestRunner.class)
public class MemoriSpinnerTest {
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Test
    public void reselectedPeriodJumpsTheListAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestHost.newProcess();
        TestHost.MediaStoreProvider media = TestHost.mediaStore();
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        for (int i = 0; i < 8; i++) {
            // Two events this week, the rest older.
            media.addPhoto(dcim, "p" + i, System.currentTimeMillis() - (i < 2 ? i + 1 : i * 10) * DAY, null, null);
        }
        MediaImporter.getInstance(app).sync();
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
