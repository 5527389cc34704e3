package com.landatia.photovoice.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import backend.BackendServer;

import com.landatia.photovoice.GalleryActivity;
import com.landatia.photovoice.R;
import com.landatia.photovoice.ShareTemplateActivity;
import com.landatia.photovoice.TestHost;
import com.landatia.photovoice.image.ShareUtils;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.e;
import com.tencent.mm.sdk.openapi.o;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;


@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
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
     * WeChat asks for photos: the gallery opens in pick mode, the event's WeChat collage is sent
     * back as the answer to WeChat's transaction, and the gallery closes, back to WeChat.
     */
    @Test
    public void weChatRequestIsAnsweredWithAChosenShare() throws Exception {
        TestHost.cameraPhotos(app, 1700000000000L, 1700000060000L);
        assertTrue(ShareUtils.registerUser(app, "Ann", "ann@example.com", "secret1", null).isSuccess());
        TestHost.installWeChat(app);

        // How WeChat starts this app's entry screen with its request.
        Intent request = new Intent(app, WXEntryActivity.class).putExtra("transaction", "wx-42");
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, request).setup().get();
        assertTrue(entry.isFinishing());
        Intent pick = shadowOf(entry).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), pick.getComponent().getClassName());
        ActivityController<GalleryActivity> controller = Robolectric.buildActivity(GalleryActivity.class, pick)
                .setup();
        GalleryActivity gallery = controller.get();
        assertEquals(View.INVISIBLE, gallery.findViewById(R.id.add_button).getVisibility());
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.done_button).getVisibility());
        assertNull(gallery.findViewById(R.id.emailButton));

        TestHost.tap(gallery.findViewById(R.id.weixinButton));
        ShadowActivity.IntentForResult chosen = shadowOf(gallery).getNextStartedActivityForResult();
        ShareTemplateActivity template = Robolectric.buildActivity(ShareTemplateActivity.class,
                chosen.intent).setup().get();
        template.findViewById(R.id.title_bar_right).performClick();
        TestHost.idleUntil(template::isFinishing);

        e answer = o.lastResponse;
        assertEquals("wx-42", answer.c_3);
        assertTrue(((WXImageObject) answer.d.mediaObject).imageData.length > 0);
        assertNull(o.lastRequest);
        assertEquals(Activity.RESULT_OK, shadowOf(template).getResultCode());
        shadowOf(gallery).receiveResult(chosen.intent, Activity.RESULT_OK, shadowOf(template).getResultIntent());
        assertTrue(gallery.isFinishing());
    }
}
