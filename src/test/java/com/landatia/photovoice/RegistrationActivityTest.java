/*
 * Tests RegistrationActivity as LoginActivity's register button opens it, with a backend started
 * for each test. setUp builds both screens and marks registration as not being the task root.
 * submit fills the name, email and password fields and clicks submit. One test registers and waits
 * for the screen to finish, then checks the session and that the backend takes the new
 * credentials. The other shows that a malformed email or a five-character password is refused by a
 * toast, with no session and no account on the backend.
 */
package com.landatia.photovoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.landatia.photovoice.api.AccountPrefs;
import com.landatia.photovoice.api.ApiClient;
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

/** Registering, from the login screen's register link. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest {
    private Application app;
    private BackendServer backend;
    /**
     * Rebuilt in every setUp, so each test starts on a blank form.
     */
    private RegistrationActivity registration;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = TestHost.startBackend(app);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btnRegister).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(RegistrationActivity.class.getName(), intent.getComponent().getClassName());
        registration = Robolectric.buildActivity(RegistrationActivity.class, intent).setup().get();
        shadowOf(registration).setIsTaskRoot(false); // login is below it
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void submit(String name, String email, String password) {
        ((EditText) registration.findViewById(R.id.edtName)).setText(name);
        ((EditText) registration.findViewById(R.id.edtEmail)).setText(email);
        ((EditText) registration.findViewById(R.id.edtPassword)).setText(password);
        registration.findViewById(R.id.btnSubmit).performClick();
    }

    /** Logs in with a client of its own, to see what the backend holds. */
    private boolean backendAccepts(String email, String password) throws Exception {
        // isSuccess is true only for credentials the backend holds, so this shows whether
        // registration stored the account.
        return new ApiClient(app).login(email, password).isSuccess();
    }

    @Test
    public void createsTheAccountAndLogsIn() throws Exception {
        submit("bob", "bob@example.com", "secret1");
        // Registration finishes asynchronously, so the test idles until the screen is finishing
        // before checking the session.
        TestHost.idleUntil(() -> registration.isFinishing());

        assertTrue(ShareUtils.hasSession(app));
        // The login name saved is the email, not the name "bob".
        assertEquals("bob@example.com", AccountPrefs.getLoginName(app));
        assertTrue(backendAccepts("bob@example.com", "secret1"));
    }

    @Test
    public void refusesAnInvalidEmailOrAShortPassword() throws Exception {
        submit("bob", "bob@example", "secret1");
        // Each refusal is read right after its click with no idling, so these checks run on the
        // click itself.
        assertEquals(app.getString(R.string.invalid_email), ShadowToast.getTextOfLatestToast());
        submit("bob", "bob@example.com", "12345");
        // "12345" is five characters and is refused with register_error_password, while the
        // seven-character "secret1" passes.
        assertEquals(app.getString(R.string.register_error_password), ShadowToast.getTextOfLatestToast());

        assertFalse(registration.isFinishing());
        assertFalse(ShareUtils.hasSession(app));
        // The refused password never reached the backend, so it can't log in.
        assertFalse(backendAccepts("bob@example.com", "12345"));
    }
}
