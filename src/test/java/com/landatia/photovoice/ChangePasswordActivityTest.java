/*
 * Opens the change-password screen as a user would: open() builds the naming screen, clicks its
 * change-password button and builds the activity from the resulting intent. Each test first
 * creates an account, either by registering with a password or by Weibo sign-in from the gallery,
 * and then fills in the three fields through submit. Results are read where they appear: toasts
 * for rejected input, the latest alert dialog for the server's answer, and a fresh ApiClient login
 * against the test backend for what was stored.
 */
package com.landatia.photovoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Changing the password, from the profile screen's change-password button. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {
    private Application app;
    private BackendServer backend;
    /**
     * Set by open(); every test must call it before submit.
     */
    private ChangePasswordActivity screen;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = TestHost.startBackend(app);
    }

    private void open() {
        NamingActivity naming = Robolectric.buildActivity(NamingActivity.class).setup().get();
        naming.findViewById(R.id.btn_chg_pwd).performClick();
        Intent intent = shadowOf(naming).getNextStartedActivity();
        screen = Robolectric.buildActivity(ChangePasswordActivity.class, intent).setup().get();
    }

    private void register() throws Exception {
        assertNull(ShareUtils.registerUser(app, "ann", "ann@example.com", "secret1", null).getErrorMessage());
        open();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Fills the old, new and confirmation fields in that order, then clicks submit. An empty old
     * password is how the test enters the case of an account without one.
     */
    private void submit(String old, String password, String again) {
        ((EditText) screen.findViewById(R.id.change_pwd_old)).setText(old);
        ((EditText) screen.findViewById(R.id.change_pwd_password)).setText(password);
        ((EditText) screen.findViewById(R.id.change_pwd_password_confirmation)).setText(again);
        screen.findViewById(R.id.submit_changing_btn).performClick();
    }

    /** The message of the latest dialog, or null. */
    private static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    @Test
    public void setsTheNewPasswordOnTheBackend() throws Exception {
        register();
        assertEquals("ann@example.com", ((TextView) screen.findViewById(R.id.register_account)).getText().toString());
        submit("secret1", "secret2", "secret2");
        // The change goes through the backend asynchronously, so the test waits for the success
        // dialog rather than a fixed time.
        TestHost.idleUntil(() -> app.getString(R.string.update_password_success).equals(dialogMessage()));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Logging in with each password shows that the backend now accepts only the new one.
        assertTrue(new ApiClient(app).login("ann@example.com", "secret2").isSuccess());
        assertFalse(new ApiClient(app).login("ann@example.com", "secret1").isSuccess());

        // Confirming the dialog closes the screen with RESULT_OK for whoever started it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void refusesMismatchedOrEmptyFields() throws Exception {
        register();
        submit("secret1", "secret2", "secret3");
        // A mismatch is reported by toast. The end of the test shows that neither attempt produced
        // a dialog or changed the password.
        assertEquals(app.getString(R.string.register_error_mismatch), ShadowToast.getTextOfLatestToast());
        submit("secret1", "", "");
        // An empty new password is refused, with the register_complete string as its toast.
        assertEquals(app.getString(R.string.register_complete), ShadowToast.getTextOfLatestToast());

        // Runs pending main-thread work so that any late dialog would show before the check.
        ShadowLooper.idleMainLooper();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(new ApiClient(app).login("ann@example.com", "secret1").isSuccess());
    }

    @Test
    public void anAccountWithoutPasswordSetsEmailAndPassword() throws Exception {
        // signed up by Weibo sign-in from the gallery: the account has no password
        Robolectric.buildActivity(GalleryActivity.class).setup().get().startWeiboAuth();
        // Sign-in finishes asynchronously, and the session must exist before the screen opens.
        TestHost.idleUntil(() -> ShareUtils.hasSession(app));
        open();
        // For an account without a password, the screen's title is the reset_pwd string.
        assertEquals(app.getString(R.string.reset_pwd), screen.getTitle().toString());

        ((TextView) screen.findViewById(R.id.register_account)).setText("ann@example.com");
        // The old password stays empty, because the account has none.
        submit("", "secret2", "secret2");
        TestHost.idleUntil(() -> app.getString(R.string.update_password_success).equals(dialogMessage()));
        assertTrue(new ApiClient(app).login("ann@example.com", "secret2").isSuccess());
    }
}
