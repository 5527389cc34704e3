/*
 * Tests the Weibo binding screen through the profile screen. The first tap on the Weibo button
 * signs in and binds, and the test waits until the binding is stored. The second tap only records
 * an intent for the binding screen. The test builds that screen from the recorded intent and
 * checks that it shows the stored token. Unbinding must clear both the login and the binding, then
 * finish with RESULT_CANCELED.
 */
package com.landatia.photovoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.landatia.photovoice.image.ShareUtils;
import com.landatia.photovoice.image.WeiboTokenStore;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Weibo binding screen, as the profile screen's Weibo button opens it once bound. */
@RunWith(RobolectricTestRunner.class)
public class WeiboBindingActivityTest {
    private Application app;
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = TestHost.startBackend(app);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void showsTheTokenAndUnbindLogsWeiboOut() throws Exception {
        // A null error message is taken as a successful registration.
        assertNull(ShareUtils.registerUser(app, "ann", "ann@example.com", "secret1", null).getErrorMessage());
        NamingActivity naming = Robolectric.buildActivity(NamingActivity.class).setup().get();
        naming.findViewById(R.id.btn_weibo).performClick(); // signs in and binds
        // Binding finishes in the background, so the test waits for isBound before tapping again.
        TestHost.idleUntil(() -> ShareUtils.isBound(app));
        naming.findViewById(R.id.btn_weibo).performClick();
        // Robolectric records startActivity without launching anything; the screen is built below
        // from this intent.
        Intent intent = shadowOf(naming).getNextStartedActivity();
        assertEquals(WeiboBindingActivity.class.getName(), intent.getComponent().getClassName());

        WeiboBindingActivity binding = Robolectric.buildActivity(WeiboBindingActivity.class, intent).setup().get();
        // The token shown on the screen must equal the one kept in WeiboTokenStore.
        assertEquals(WeiboTokenStore.loadToken(app).b(),
                ((TextView) binding.findViewById(R.id.tvAccessToken)).getText().toString());

        binding.findViewById(R.id.btnUnbind).performClick();
        assertFalse(ShareUtils.isLoggedIn(app));
        assertFalse(ShareUtils.isBound(app));
        assertTrue(binding.isFinishing());
        // Unbind sets no result of its own, so the activity reports RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(binding).getResultCode());
    }
}
