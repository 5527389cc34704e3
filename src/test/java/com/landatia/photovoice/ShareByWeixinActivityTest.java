/*
 * Robolectric tests of the SMS and Moments shares, both handled by ShareByWeixinActivity. Setup
 * starts a local backend, adds three camera photos, registers a user and opens the gallery.
 * Sending first creates the share on the backend, and that share's id goes into the link handed to
 * the SMS app or to WeChat; the screen finishes once this is done. The photos follow through the
 * upload service, which runUploader builds from the intent the share started and runs until
 * nothing is pending.
 */
package com.landatia.photovoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import backend.BackendServer;

import com.landatia.photovoice.image.ShareUtils;
import com.landatia.photovoice.models.ContentRepository;
import com.landatia.photovoice.views.HorizontalListView;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.openapi.k;
import com.tencent.mm.sdk.openapi.o;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaStore;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ShareByWeixinActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer backend;
    private GalleryActivity gallery;

    @Before
    public void openGallery() throws Exception {
        backend = TestHost.startBackend(app);
        TestHost.cameraPhotos(app, 1700000000000L, 1700000060000L, 1700000120000L);
        assertTrue(ShareUtils.registerUser(app, "Ann", "ann@example.com", "secret1", null).isSuccess());
        gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** From an event's SMS button: the backend gives a share id, the SMS app opens with its link. */
    @Test
    public void smsShareOpensTheSmsAppWithTheShareLink() throws Exception {
        // A package-manager entry for an SMS app that views "sms:", the same view intent the share
        // later starts.
        ResolveInfo smsApp = new ResolveInfo();
        smsApp.activityInfo = new ActivityInfo();
        smsApp.activityInfo.packageName = "com.android.mms";
        smsApp.activityInfo.name = "com.android.mms.ComposeMessageActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("sms:")), smsApp);

        TestHost.tap(gallery.findViewById(R.id.smsButton));
        ShareByWeixinActivity share = Robolectric.buildActivity(ShareByWeixinActivity.class,
                shadowOf(gallery).getNextStartedActivity()).setup().get();
        // The number of photos selected at send time, which the backend later lists.
        int chosen = share.photoAdapter.getSelectedPhotos().size();
        share.findViewById(R.id.title_bar_right).performClick();
        // The share is not yet created on the backend when the click returns, so the test waits
        // for the screen to finish.
        TestHost.idleUntil(share::isFinishing);

        Map<String, Object> created = backend.shares().get(0);
        assertEquals("sms", created.get("type"));
        Intent sms = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms:", sms.getDataString());
        // The link ends in the backend's share id; an id of 7 would give /share/sms/7/.
        assertEquals("See the photos: http://www.sharehost.example/share/sms/" + created.get("id") + "/",
                sms.getStringExtra("sms_body"));
        // Photos reach the backend only after the upload service runs, so their count is checked
        // afterwards.
        runUploader();
        assertEquals(chosen, ((List<?>) backend.shares().get(0).get("photos")).size());
    }

    /**
     * From an event's Moments button: without WeChat only its message; with WeChat a web page
     * message with the share title, the event's description and a thumbnail goes to Moments.
     */
    @Test
    public void momentsShareSendsAWebPageToWeChat() throws Exception {
        TestHost.tap(gallery.findViewById(R.id.timelineButton));
        // Without WeChat installed, a toast says so and no share screen starts.
        assertEquals(app.getString(R.string.weixin_not_installed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(gallery).getNextStartedActivity());

        TestHost.installWeChat(app);
        // The MediaStore's thumbnail of a photo: under Robolectric the platform can't decode the
        // provider's file (SDK 35's ImageDecoder.nCreate(FileDescriptor, long, ...) is not
        // shadowed, so loadThumbnail fails), so Robolectric's stub thumbnail stands in for it.
        Bitmap thumbnail = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        thumbnail.eraseColor(Color.BLUE);
        ShadowMediaStore.setStubBitmapForThumbnails(thumbnail);
        TestHost.tap(gallery.findViewById(R.id.timelineButton));
        ShareByWeixinActivity share = Robolectric.buildActivity(ShareByWeixinActivity.class,
                shadowOf(gallery).getNextStartedActivity()).setup().get();
        int chosen = share.photoAdapter.getSelectedPhotos().size();
        ImageView first = ((HorizontalListView) share.findViewById(R.id.photo_list)).getChildAt(1)
                .findViewById(R.id.image);
        // The strip's thumbnails load in the background; the first one is sent with the message.
        TestHost.idleUntil(() -> loaded(first.getDrawable()));
        share.findViewById(R.id.title_bar_right).performClick();
        TestHost.idleUntil(share::isFinishing);

        Map<String, Object> created = backend.shares().get(0);
        assertEquals("weixin_timeline", created.get("type"));
        // o.lastRequest is read after sending; its c_3 is 1 here, whereas the collage test, whose
        // media object is a WXImageObject, expects 0.
        k sent = o.lastRequest;
        assertEquals(1, sent.c_3);
        assertEquals(app.getString(R.string.weixin_timeline_share_title), sent.b.title);
        // The description ends with the selected count, for example "3 photos" when all three stay
        // selected.
        assertTrue(sent.b.description.endsWith(chosen + " photos"));
        assertNotNull(sent.b.thumbData);
        // The web page link carries the backend share's id under /share/weixin/.
        assertEquals("http://www.sharehost.example/share/weixin/" + created.get("id") + "/",
                ((WXWebpageObject) sent.b.mediaObject).webpageUrl);
        runUploader();
        assertEquals(chosen, ((List<?>) backend.shares().get(0).get("photos")).size());
    }

    /** A thumbnail on show: the loader's own bitmap, or its fade-in; not its placeholder. */
    private static boolean loaded(Drawable drawable) {
        // Any TransitionDrawable counts, but a BitmapDrawable only of that exact class, so a
        // subclass of BitmapDrawable counts as not loaded.
        return drawable instanceof TransitionDrawable || drawable.getClass() == BitmapDrawable.class;
    }

    /** Runs the upload service that the share started, until no share is left pending. */
    private void runUploader() throws Exception {
        // Valid only after a share has started the service; flags 0 and start id 1 make a first
        // start.
        Robolectric.buildService(UploaderService.class, shadowOf(app).getNextStartedService()).create()
                .startCommand(0, 1);
        TestHost.idleUntil(() -> new ContentRepository(app).loadPendingShares().isEmpty());
    }
}
