/*
 * Imports seven photos taken 0, 3, 10, 40, 100, 200 and 400 days ago, then opens the gallery. Each
 * photo must become its own event, so the adapter holds seven rows, newest first. Each boundary
 * position is the index of the first event that falls past one of the adapter's five cut-offs.
 */
package com.landatia.photovoice.image;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.landatia.photovoice.EventListAdapter;
import com.landatia.photovoice.GalleryActivity;
import com.landatia.photovoice.R;
import com.landatia.photovoice.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The event list's period cut-offs, as the gallery computes them with DateUtils. */
@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {
    /**
     * One day in milliseconds: 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Test
    public void eachPeriodStartsAtTheFirstEventOlderThanItsCutOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The newest photo is taken one minute before the clock.
        long now = System.currentTimeMillis() - 60000;
        TestHost.cameraPhotos(app, now, now - 3 * DAY, now - 10 * DAY, now - 40 * DAY, now - 100 * DAY,
                now - 200 * DAY, now - 400 * DAY);

        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        ListView list = (ListView) gallery.findViewById(R.id.list);
        // ListView wraps the adapter in a HeaderViewListAdapter when it has headers or footers, so
        // the EventListAdapter is unwrapped first.
        EventListAdapter events = (EventListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();

        // Seven rows means none of the seven photos shared an event.
        assertEquals(7, events.getCount());
        // Rows 0 and 1 are 0 and 3 days old, and row 2 is 10 days old, so the first cut-off lies
        // between 3 and 10 days. The next positions put the other cut-offs between 10 and 40, 40
        // and 100, 100 and 200, and 200 and 400 days.
        assertEquals(2, events.getBoundaryPosition1());
        assertEquals(3, events.getBoundaryPosition2());
        assertEquals(4, events.getBoundaryPosition3());
        assertEquals(5, events.getBoundaryPosition4());
        assertEquals(6, events.getBoundaryPosition5());
    }
}
