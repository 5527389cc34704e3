/*
 * Robolectric tests of ShareTemplateActivity, the collage screen behind the gallery's WeChat
 * button, with a local backend around each test. The first test opens it for result with three
 * photos and removes one from the grid. It steps through templates with refresh and back, shakes
 * the shadowed accelerometer to reshuffle, and sends; the backend records a weixin share and the
 * merged collage bitmap goes to WeChat. The second test imports a video and a photo, deletes the
 * photo's file and reaches the template from the image pager of a gallery opened for a WeChat
 * request. filledSlots counts the shown images across the six possible slots.
 */
package com.landatia.photovoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import backend.BackendServer;

import com.landatia.photovoice.image.ShareUtils;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.k;
import com.tencent.mm.sdk.openapi.o;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ShareTemplateActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = TestHost.startBackend(app);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * From an event's WeChat button: one photo is taken out of the collage, the templates are
     * stepped and a shake reshuffles them; the merged image of the two chosen photos goes to a
     * WeChat chat.
     */
    @Test
    public void collageOfTheChosenPhotosGoesToWeChatFriends() throws Exception {
        TestHost.cameraPhotos(app, 1700000000000L, 1700000060000L, 1700000120000L);
        assertTrue(ShareUtils.registerUser(app, "Ann", "ann@example.com", "secret1", null).isSuccess());
        TestHost.installWeChat(app);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // An accelerometer is added before the screen is built, so it has one to listen on when it
        // starts.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();

        TestHost.tap(gallery.findViewById(R.id.weixinButton));
        // The template is started for result, so the gallery's record is read with
        // getNextStartedActivityForResult.
        Intent next = shadowOf(gallery).getNextStartedActivityForResult().intent;
        ShareTemplateActivity template = Robolectric.buildActivity(ShareTemplateActivity.class, next)
                .setup().get();
        ViewGroup container = template.findViewById(R.id.template_container);
        // All three photos start in the collage, one slot each.
        assertEquals(3, filledSlots(container));

        ListView grid = template.findViewById(R.id.template_photo_list);
        // Tapping the third photo in the grid's first row takes it out of the chosen ids and out
        // of the collage.
        grid.getChildAt(0).findViewById(R.id.item_photo_3).findViewById(R.id.grid_photo).performClick();
        assertEquals(2, template.photoIds.size());
        assertEquals(2, filledSlots(container));
        View first = container.getChildAt(0);
        template.findViewById(R.id.refresh).performClick();
        assertEquals(2, filledSlots(container));
        // Refresh puts a new template view in the container, still showing two photos.
        assertNotSame(first, container.getChildAt(0));
        template.findViewById(R.id.refresh).performClick();
        // A second refresh gives a template showing one photo; back steps to one with two again.
        assertEquals(1, filledSlots(container));
        template.findViewById(R.id.back).performClick();
        assertEquals(2, filledSlots(container));

        Drawable before = ((ImageView) container.findViewById(R.id.img0)).getDrawable();
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // A resting reading, with gravity on z only, is the baseline for the next one.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 0, 9.8f}).build());
        // Both the real clock and the main looper's clock move on 100 ms, so the two readings are
        // apart on either clock.
        Thread.sleep(100);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // A sharp reading on x and y counts as a shake: the phone vibrates for 200 ms, and img0
        // shows a different image while two slots stay filled.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {25, 10, 0}).build());
        ShadowLooper.idleMainLooper();
        assertEquals(200, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE))
                .getMilliseconds());
        assertNotSame(before, ((ImageView) container.findViewById(R.id.img0)).getDrawable());
        assertEquals(2, filledSlots(container));

        template.findViewById(R.id.title_bar_right).performClick();
        TestHost.idleUntil(template::isFinishing);
        assertEquals("weixin", backend.shares().get(0).get("type"));
        k sent = o.lastRequest;
        assertEquals(0, sent.c_3);
        assertNotNull(sent.b.thumbData);
        // The image data decodes to the merged collage.
        byte[] image = ((WXImageObject) sent.b.mediaObject).imageData;
        Bitmap merged = BitmapFactory.decodeByteArray(image, 0, image.length);
        // Two 64 x 48 photos at 310 wide, 5 px around and between them.
        assertEquals(320, merged.getWidth());
        // Each photo is scaled to 310 wide, so its height is 310 × 48 / 64 = 232.5, shown as 233.
        // Three 5 px gaps make the height 481, and the width is 310 + 5 + 5 = 320.
        assertEquals(5 + 233 + 5 + 233 + 5, merged.getHeight());
        assertEquals(Activity.RESULT_OK, shadowOf(template).getResultCode());
        // The default is true, so a missing "exit" extra fails the check; the result must carry
        // false.
        assertFalse(shadowOf(template).getResultIntent().getBooleanExtra("exit", true));
    }

    /**
     * WeChat asks the app for a picture; the event's one photo was removed from the phone, so its
     * video alone opens, and the user shares from the info page: the template shows no photo.
     */
    @Test
    public void eventLeftWithAVideoOnlyOpensAnEmptyTemplate() throws Exception {
        // A video and a photo in the camera folder are imported, then the photo's file is deleted,
        // leaving only the video on disk.
        TestHost.MediaStoreProvider media = TestHost.mediaStore();
        media.addVideo(TestHost.cameraFolder(), "VID_1", 1700000000000L);
        media.addPhoto(TestHost.cameraFolder(), "IMG_1", 1700000060000L, null, null);
        MediaImporter.getInstance(app).sync();
        assertTrue(new File(TestHost.cameraFolder(), "IMG_1.jpg").delete());
        TestHost.installWeChat(app);
        // The wx_transaction extra opens the gallery as though WeChat had asked for a picture.
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class,
                new Intent(app, GalleryActivity.class).putExtra("wx_transaction", "t1")).setup().get();
        ListView events = gallery.findViewById(R.id.list);
        // Row 0 is selected and the looper idled so the event's strip is laid out before it is
        // read.
        events.setSelection(0);
        ShadowLooper.idleMainLooper();
        // The strip: the share button, the video alone, the photo.
        ((ViewGroup) events.getChildAt(1).findViewById(R.id.rowListView)).getChildAt(1)
                .findViewById(R.id.image).performClick();
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class,
                shadowOf(gallery).getNextStartedActivity()).setup().get();
        // The pager moves to its second item before the WeChat share button is pressed.
        pager.pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        pager.findViewById(R.id.share_wx_button).performClick();
        ShareTemplateActivity template = Robolectric.buildActivity(ShareTemplateActivity.class,
                shadowOf(pager).getNextStartedActivityForResult().intent).setup().get();
        // With the photo's file gone, the template fills none of its slots.
        assertEquals(0, filledSlots(template.findViewById(R.id.template_container)));
    }

    /** The template's photo slots that show an image. */
    private static int filledSlots(ViewGroup container) {
        // Slots a template lacks are null and skipped, so at most six count.
        int n = 0;
        for (int id : new int[] {R.id.img0, R.id.img1, R.id.img2, R.id.img3, R.id.img4, R.id.img5}) {
            ImageViewTouch slot = container.findViewById(id);
            if (slot != null && slot.getDrawable() != null) {
                n++;
            }
        }
        return n;
    }
}
