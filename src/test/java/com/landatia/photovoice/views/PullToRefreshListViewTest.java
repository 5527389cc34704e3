package com.landatia.photovoice.views;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.landatia.photovoice.GalleryActivity;
import com.landatia.photovoice.R;
import com.landatia.photovoice.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The gallery's pull-to-refresh list: a released pull imports new photos, then the header closes. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {
    private static final long DAY = 24L * 60 * 60 * 1000;

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 100, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void releasedPullImportsNewPhotosAndClosesTheHeader() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestHost.MediaStoreProvider media = TestHost.cameraPhotos(app, System.currentTimeMillis() - 5 * DAY);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        ListView list = (ListView) gallery.findViewById(R.id.list);
        ViewGroup header = (ViewGroup) list.getAdapter().getView(0, null, list);
        media.addPhoto(TestHost.cameraFolder(), "new", System.currentTimeMillis() - DAY, null, null);

        touch(list, MotionEvent.ACTION_DOWN, 100);
        touch(list, MotionEvent.ACTION_MOVE, 110);
        touch(list, MotionEvent.ACTION_MOVE, 400);
        touch(list, MotionEvent.ACTION_UP, 400);

        assertEquals(View.VISIBLE, header.getChildAt(0).getVisibility());
        long deadline = System.currentTimeMillis() + 10000;
        while (list.getAdapter().getCount() < 3 && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(View.GONE, header.getChildAt(0).getVisibility());
        assertEquals("Pull to refresh", ((TextView) header.getChildAt(1)).getText().toString());
    }
}
