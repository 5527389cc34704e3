package com.landatia.photovoice.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;

import com.landatia.photovoice.R;
import com.landatia.photovoice.TestHost;
import com.landatia.photovoice.api.AccountPrefs;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The account as LoginTask and the account screen keep it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShareUtilsTest {
    private Application app;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TestHost.startBackend(app);
        ShareUtils.getApiClient(app).register("ann", "ann@example.com", "secret", null, null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loginStoresTheAccountAndLogoutClearsIt() throws Exception {
        ShareUtils.login(app, "ann", "secret");

        assertTrue(ShareUtils.hasSession(app));
        assertEquals("ann", AccountPrefs.getLoginName(app));
        // The password is not kept on the phone.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains(app.getString(R.string.pref_password)));
        // After a restart the stored token is the one the server takes.
        TestHost.newProcess();
        assertTrue(ShareUtils.getApiClient(app).uploadEvent("Trip", new File("none"), null).has("event_id"));

        ShareUtils.logout(app);

        assertFalse(ShareUtils.hasSession(app));
        // Nor is its token kept, in the preferences or in the client.
        assertNull(ShareUtils.getAccountInfo(app));
        ShareUtils.login(app, "ann", "secret");
        ShareUtils.logout(app);
        assertFalse(ShareUtils.getApiClient(app).uploadEvent("Trip", new File("none"), null).has("event_id"));
    }
}
