/*
 * Imports ten photos spaced so that each is its own event, then opens the sort spinner to check
 * which periods its DropDownAdapter enables and where a chosen period scrolls the list. Ages are
 * picked so each period's first event sits at a known list row, read back through
 * getFirstVisiblePosition.
 */
package com.landatia.photovoice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/** The gallery's sort control: a period jumps to its first event; periods without events are disabled. */
@RunWith(RobolectricTestRunner.class)
public class GalleryPeriodJumpTest {
    private static final long HOUR = 3600 * 1000L;
    private static final long DAY = 24 * HOUR;

    @Test
    public void periodJumpsToItsFirstEvent() throws Exception {
        TestHost.newProcess();
        TestHost.MediaStoreProvider media = TestHost.mediaStore();
        File camera = TestHost.cameraFolder();
        long now = System.currentTimeMillis();
        // One event each: three today, three over a week old, four over a month old, none older.
        long[] ages = {HOUR, 3 * HOUR, 5 * HOUR, 10 * DAY, 12 * DAY, 14 * DAY, 40 * DAY, 45 * DAY, 50 * DAY, 55 * DAY};
        for (int i = 0; i < ages.length; i++) {
            media.addPhoto(camera, "IMG_" + i, now - ages[i], null, null);
        }
        MediaImporter.getInstance(RuntimeEnvironment.getApplication()).sync();

        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        ListView list = (ListView) gallery.findViewById(R.id.list);
        Spinner sort = (Spinner) gallery.findViewById(R.id.spinner);
        gallery.findViewById(R.id.sort_button).performClick();
        // Random, latest, a week and a month ago; 3 months, 6 months and a year ago have no event.
        boolean[] enabled = new boolean[sort.getAdapter().getCount()];
        for (int i = 0; i < enabled.length; i++) {
            enabled[i] = ((DropDownAdapter) sort.getAdapter()).isEnabled(i);
        }
        assertArrayEquals(new boolean[] {true, true, true, true, false, false, false}, enabled);
        // A row the drop-down reuses for a greyed-out choice looks greyed out.
        DropDownAdapter choices = (DropDownAdapter) sort.getAdapter();
        // Row 1's view, from an enabled choice, is passed back as the recycled view for disabled
        // row 6; the result must take the disabled colour, not keep row 1's.
        View latest = choices.getDropDownView(1, null, sort);
        assertEquals(0xff9e9e9e, ((TextView) choices.getDropDownView(6, latest, sort)).getCurrentTextColor());

        // A tap on a drop-down row selects it. Row 0 of the list is the pull-to-refresh header, so
        // the first event over a week old (the fourth) is row 4.
        pick(sort, 2);
        assertEquals(4, list.getFirstVisiblePosition());
        // Scrolled back to the top, the same choice jumps again.
        list.setSelection(0);
        // The choice is already selected, yet selecting it again must still scroll.
        pick(sort, 2);
        assertEquals(4, list.getFirstVisiblePosition());
        pick(sort, 3);
        // Row 7: the header plus index 6, the photo 40 days back.
        assertEquals(7, list.getFirstVisiblePosition());
    }

    /**
     * Idles before and after, so the list is laid out when the selection lands and the jump has
     * run when the caller checks.
     */
    private static void pick(Spinner sort, int position) {
        ShadowLooper.idleMainLooper();
        sort.setSelection(position);
        ShadowLooper.idleMainLooper();
    }
}
