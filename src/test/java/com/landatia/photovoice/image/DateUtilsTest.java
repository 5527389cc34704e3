package com.landatia.photovoice.image;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Environment;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.landatia.photovoice.EventListAdapter;
import com.landatia.photovoice.GalleryActivity;
import com.landatia.photovoice.MediaImporter;
import com.landatia.photovoice.R;
import com.landatia.photovoice.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The event list's period cut-offs, as the gallery computes them with DateUtils. */
@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Test
    public void eachPeriodStartsAtTheFirstEventOlderThanItsCutOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestHost.newProcess();
        TestHost.MediaStoreProvider media = TestHost.mediaStore();
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        long now = System.currentTimeMillis();
        int[] ages = {0, 3, 10, 40, 100, 200, 400};
        for (int i = 0; i < ages.length; i++) {
            media.addPhoto(dcim, "p" + i, now - ages[i] * DAY - 60000, null, null);
        }
        MediaImporter.getInstance(app).sync();

        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        ListView list = (ListView) gallery.findViewById(R.id.list);
        EventListAdapter events = (EventListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();

        assertEquals(7, events.getCount());
        assertEquals(2, events.getBoundaryPosition1());
        assertEquals(3, events.getBoundaryPosition2());
        assertEquals(4, events.getBoundaryPosition3());
        assertEquals(5, events.getBoundaryPosition4());
        assertEquals(6, events.getBoundaryPosition5());
    }
}
