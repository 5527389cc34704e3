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

/** Asking for a password reset, from the login screen's forgot-password link. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest {
    private Application app;
    private BackendServer backend;
    private ResetPasswordActivity reset;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = TestHost.startBackend(app);
        assertNull(ShareUtils.registerUser(app, "ann", "ann@example.com", "secret1", null).getErrorMessage());
        ShareUtils.logout(app);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btnFogotPassword).performClick();
        // The reset screen is started for a result, so it is found among the for-result starts and
        // built from that intent.
        Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(ResetPasswordActivity.class.getName(), intent.getComponent().getClassName());
        reset = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void submit(String email) {
        ((EditText) reset.findViewById(R.id.edtEmail)).setText(email);
        reset.findViewById(R.id.btnSubmit).performClick();
    }

    @Test
    public void resetsOnTheBackendAndReturnsOkToLogin() throws Exception {
        submit("ann@example.com");
        // The backend answers asynchronously, so the test idles until the success dialog exists
        // before reading it.
        TestHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.reset_password_success),
                shadowOf(dialog).getMessage().toString());
        // the backend mailed a new password: the old one no longer logs in
        assertFalse(new ApiClient(app).login("ann@example.com", "secret1").isSuccess());

        // Idling after the click runs the button's work; the screen must then be finishing with
        // RESULT_OK as its result.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(reset.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(reset).getResultCode());
    }

    @Test
    public void anUnknownEmailShowsTheError() throws Exception {
        submit("nobody@example.com");
        TestHost.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.reset_code_error), ShadowToast.getTextOfLatestToast());
        // An unknown email shows no dialog at all, only the toast, and the screen stays open for
        // another try.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(reset.isFinishing());
    }
}
