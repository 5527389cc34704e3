package com.landatia.photovoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.landatia.photovoice.api.AccountPrefs;
import com.landatia.photovoice.image.ShareUtils;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Logging in, from the gallery's account button and as the first screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private Application app;
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The backend starts before registerUser, which registers the account on it; tearDown
        // stops it after each test.
        backend = TestHost.startBackend(app);
        // an account made on the backend earlier; this phone is logged out
        assertNull(ShareUtils.registerUser(app, "ann", "ann@example.com", "secret1", null).getErrorMessage());
        ShareUtils.logout(app);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Returning the same activity lets a caller build and submit in one expression, as
     * asTheFirstScreenOpensTheGallery does.
     */
    private LoginActivity submit(LoginActivity login, String name, String password) {
        ((EditText) login.findViewById(R.id.edtEmail)).setText(name);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    @Test
    public void logsInFromTheGalleryAndReturnsToIt() throws Exception {
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        // With no session, the gallery's add button starts LoginActivity.
        gallery.findViewById(R.id.add_button).performClick();
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        shadowOf(login).setIsTaskRoot(false); // the gallery is below it
        final LoginActivity screen = submit(login, "ann@example.com", "secret1");
        // The lambda needs an effectively final reference, hence the separate final local screen.
        TestHost.idleUntil(() -> screen.isFinishing());

        assertTrue(ShareUtils.hasSession(app));
        assertEquals("ann@example.com", AccountPrefs.getLoginName(app));
        // A null next activity shows that login opened over the gallery only finishes, returning
        // to it, and starts nothing new.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void asTheFirstScreenOpensTheGallery() throws Exception {
        // With show_skip set, login acts as the first screen; logging in by the name "ann" instead
        // of the email works as well.
        Intent intent = new Intent(app, LoginActivity.class).putExtra("show_skip", true);
        final LoginActivity login = submit(Robolectric.buildActivity(LoginActivity.class, intent).setup().get(),
                "ann", "secret1");
        TestHost.idleUntil(() -> login.isFinishing());

        assertEquals(GalleryActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordOrEmptyFieldsStay() throws Exception {
        final LoginActivity login = submit(Robolectric.buildActivity(LoginActivity.class).setup().get(),
                "ann@example.com", "wrong");
        TestHost.idleUntil(() -> ShadowToast.getLatestToast() != null);
        // A wrong password keeps the screen and shows account_wrong once the request returns.
        assertEquals(app.getString(R.string.account_wrong), ShadowToast.getTextOfLatestToast());

        submit(login, "ann@example.com", "");
        // This toast is read right after the click with no idling, so the empty-field check runs
        // on the click itself and no request is awaited.
        assertEquals(app.getString(R.string.register_complete), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(ShareUtils.hasSession(app));
    }
}
