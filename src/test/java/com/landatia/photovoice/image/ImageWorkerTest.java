/*
 * Checks that the shared thumbnail loader caches what it decodes. The same thumbnail URL is loaded
 * into two image views. The test waits until the first view's placeholder is replaced by the
 * decoded image, then loads the second view without waiting. The second view must show the very
 * same Bitmap instance, which can only have come from the cache.
 */
package com.landatia.photovoice.image;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.landatia.photovoice.BaseActivity;
import com.landatia.photovoice.TestHost;
import com.landatia.photovoice.models.Photo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/** Thumbnails as the event lists load them: the shared loader of BaseActivity and its cache. */
@RunWith(RobolectricTestRunner.class)
public class ImageWorkerTest {

    @Test
    public void secondThumbnailOfAPhotoComesFromTheCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Clears BaseActivity's loader and PhotoUtils' image cache, so no bitmap cached by an
        // earlier test can answer the first load.
        TestHost.newProcess();
        File dcim = TestHost.cameraFolder();
        Photo photo = new Photo();
        photo.setImageId((int) TestHost.mediaStore().addPhoto(dcim, "beach", 1700000000000L, null, null));
        photo.setDataPath(new File(dcim, "beach.jpg").getPath());
        // Both views use this one loader, and so one cache.
        ImageWorker loader = BaseActivity.getImageLoader(app);
        ImageView first = new ImageView(app);
        ImageView second = new ImageView(app);

        loader.loadImage(ThumbnailUrls.getThumbnailUrl(photo, 4), first);
        long deadline = System.currentTimeMillis() + 10000;
        // The view holds an AsyncDrawable until the decode finishes. Unlike idleUntil, this loop
        // does not fail on its own after 10 s; the assertions below do.
        while (first.getDrawable() instanceof AsyncDrawable && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // No idling follows this call, so only a cache hit can set the second view's bitmap by the
        // time it is checked.
        loader.loadImage(ThumbnailUrls.getThumbnailUrl(photo, 4), second);

        assertTrue(first.getDrawable() instanceof TransitionDrawable);
        // The loaded image fades in as layer 1 of a TransitionDrawable.
        BitmapDrawable loaded = (BitmapDrawable) ((TransitionDrawable) first.getDrawable()).getDrawable(1);
        // assertSame compares identity: an equal bitmap decoded a second time would fail.
        assertSame(loaded.getBitmap(), ((BitmapDrawable) second.getDrawable()).getBitmap());
    }
}
