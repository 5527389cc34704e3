/*
 * Covers the gallery list from empty through a background import, the content of each event row,
 * the two-step back exit, and a sign-in flow followed by a pager result. Each test starts from
 * TestHost.newProcess. The Places shadow holds place names and a lookup delay that tests set, and
 * tearDown puts the delay back to 0 because it is static and would otherwise carry into later
 * tests. Asynchronous work is awaited with TestHost.idleUntil on a condition.
 */
package com.landatia.photovoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.landatia.photovoice.image.PhotoUtils;
import com.landatia.photovoice.views.HorizontalListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestHost.Places.class)
public class GalleryActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestHost.newProcess();
    }

    @After
    public void tearDown() {
        TestHost.Places.lookupMillis = 0;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsEventsNewestFirstFollowsTheProviderAndLeavesOnTheSecondBack() throws Exception {
        TestHost.MediaStoreProvider media = TestHost.mediaStore();
        // Opened as the start opens it on a later start, here before any media came in.
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class,
                new Intent(app, GalleryActivity.class)).setup().get();
        // Before any media is imported the empty text shows and the list is hidden.
        View empty = gallery.findViewById(R.id.empty_text);
        ListView list = (ListView) gallery.findViewById(R.id.list);
        assertTrue(empty.isShown());
        assertFalse(list.isShown());

        // Photos come in and are imported (as the start imports them): the list follows.
        File camera = TestHost.cameraFolder();
        long now = System.currentTimeMillis();
        // IMG_1 and IMG_2, a day back and 20 minutes apart, make one event of two; IMG_3, ten
        // minutes old, makes today's event of one.
        media.addPhoto(camera, "IMG_1", now - 86400000L, 48.8584, 2.2945);
        media.addPhoto(camera, "IMG_2", now - 86400000L + 1200000L, null, null);
        media.addPhoto(camera, "IMG_3", now - 600000L, null, null);
        // On a slow network: the events show while their places are still looked up, and the place
        // found names its event once the import ends, in the open gallery.
        TestHost.Places.places.put("48.8584,2.2945", "Champ de Mars, Paris");
        TestHost.Places.lookupMillis = 1000;
        PhotoUtils.startBackgroundTask(app);
        // This wait ends once events are listed; the next also needs the second row's title to
        // become the place name, which only the delayed lookup supplies.
        TestHost.idleUntil(list::isShown);
        assertFalse(empty.isShown());
        TestHost.idleUntil(() -> list.getChildCount() == 3
                && text(list.getChildAt(2), R.id.eventTitle).equals("Champ de Mars, Paris"));

        // Newest first, below the pull-to-refresh header: the day's event, then yesterday's.
        assertEquals(3, list.getChildCount());
        View today = list.getChildAt(1);
        View yesterday = list.getChildAt(2);
        // Rows show the time of the event's latest photo: here IMG_3's, and for yesterday's event
        // below IMG_2's rather than IMG_1's.
        assertEquals(DateFormat.format("MMM", now - 600000L).toString(), text(today, R.id.monthView));
        assertEquals(DateFormat.format("dd", now - 600000L).toString(), text(today, R.id.dayView));
        assertEquals(DateFormat.format("E kk:mm", now - 600000L).toString(), text(today, R.id.dayOfWeekView));
        assertEquals("1", text(today, R.id.counterView));
        assertEquals(DateFormat.format("E kk:mm", now - 86400000L + 1200000L).toString(),
                text(yesterday, R.id.dayOfWeekView));
        assertEquals("2", text(yesterday, R.id.counterView));
        HorizontalListView strip = (HorizontalListView) yesterday.findViewById(R.id.rowListView);
        // The strip: the share buttons, each photo's own thumbnail (the files are 64 px wide), the
        // share buttons again.
        assertEquals(4, strip.getChildCount());
        // Child 2 is the second photo; its thumbnail arrives later, so the test waits until the
        // drawable's width is the file's 64.
        ImageView thumbnail = (ImageView) strip.getChildAt(2).findViewById(R.id.image);
        TestHost.idleUntil(() -> thumbnail.getDrawable().getIntrinsicWidth() == 64);

        // Back once only warns, and the warning lapses after two seconds; back again within them leaves.
        gallery.onBackPressed();
        assertEquals(app.getString(R.string.exit_pending), ShadowToast.getTextOfLatestToast());
        // Advancing two seconds lets the warning lapse, so the next back counts as a first one and
        // only warns again.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        gallery.onBackPressed();
        assertFalse(gallery.isFinishing());
        gallery.onBackPressed();
        assertTrue(gallery.isFinishing());
    }

    /** A Weibo sign-in from the gallery ends; the photo pager's later result opens no progress dialog. */
    @Test
    public void pagerResultAfterASignInShowsNoProgress() throws Exception {
        // Stopped in finally so a failing assertion still shuts the backend down.
        BackendServer backend = TestHost.startBackend(app);
        try {
            GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
            gallery.startWeiboAuth();
            // Signed in, the gallery asks to follow the app's account.
            TestHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            // The result is handed to the gallery directly, carrying the EVENT_EMPTIED extra,
            // while the follow dialog is still up.
            gallery.onActivityResult(104, Activity.RESULT_OK,
                    new Intent().putExtra("photovoice.EVENT_EMPTIED", true));
            // Only the last dialog is checked: the follow dialog may remain, but no ProgressDialog
            // may have opened over it.
            assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        } finally {
            backend.stop();
        }
    }
}
