/*
 * Tests NamingActivity as AccountActivity's smart_naming entry opens it, using one MediaStore
 * photo and a freshly registered account. The single test walks the screen in order: name check,
 * avatar pick and upload, Weibo binding, then submit. Later steps rely on earlier ones: the
 * backend login after binding uses "annie", the name the check saved, and the last login uses
 * "annabel", saved by submit. shownWidth looks inside a TransitionDrawable so that an image still
 * fading in counts as shown.
 */
package com.landatia.photovoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import com.landatia.photovoice.api.AccountPrefs;
import com.landatia.photovoice.api.ApiClient;
import com.landatia.photovoice.api.TokenResponse;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The profile screen, as the account screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class NamingActivityTest {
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

    /** The width of the bitmap the view shows, faded in or not; 0 for none. */
    private static int shownWidth(ImageView view) {
        // A TransitionDrawable holds the image it fades from as layer 0 and the one it fades to as
        // layer 1. Anything that is not a BitmapDrawable, including null, gives 0.
        Drawable shown = view.getDrawable();
        if (shown instanceof TransitionDrawable) {
            shown = ((TransitionDrawable) shown).getDrawable(1);
        }
        return shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap().getWidth() : 0;
    }

    @Test
    public void savesTheNameUploadsTheAvatarBindsWeiboAndSubmits() throws Exception {
        // addPhoto returns the photo's id, which later becomes the content Uri handed back as the
        // picked image.
        long photo = TestHost.mediaStore().addPhoto(
                new File(Environment.getExternalStorageDirectory(), "DCIM/Camera"), "me", 1000L, null, null);
        // No logout follows here, unlike the login tests, so the account screen opens on the
        // registered account.
        assertNull(ShareUtils.registerUser(app, "ann", "ann@example.com", "secret1", null).getErrorMessage());
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        account.findViewById(R.id.smart_naming).performClick();
        final NamingActivity naming = Robolectric.buildActivity(NamingActivity.class,
                shadowOf(account).getNextStartedActivity()).setup().get();
        EditText name = (EditText) naming.findViewById(R.id.edtName);
        // The name field starts with the login name, which after registering by email is the email
        // address.
        assertEquals("ann@example.com", name.getText().toString());

        // the login name is checked on the backend and saved, though typing went on meanwhile
        name.setText("annie");
        // The text changes to "anne" right after the click, yet "annie" is what gets saved, so the
        // check uses the value read at click time.
        naming.findViewById(R.id.btnCheckName).performClick();
        name.setText("anne");
        TestHost.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.name_check_valid), ShadowToast.getTextOfLatestToast());
        assertEquals("annie", AccountPrefs.getLoginName(app));

        // an avatar picked from the gallery is uploaded and shown
        naming.findViewById(R.id.imgAvata).performClick();
        // The avatar dialog's item 1 is the gallery choice, which starts an ACTION_GET_CONTENT
        // pick for a result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(naming).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // receiveResult delivers RESULT_OK with the new photo's content Uri, as a gallery app
        // would return it.
        shadowOf(naming).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo)));
        final ImageView avatar = (ImageView) naming.findViewById(R.id.imgAvata);
        // Idling continues until the upload finishes and the image is shown; the avatar URL saved
        // then contains the backend's /media/avatar/ path.
        TestHost.idleUntil(() -> shownWidth(avatar) == 160); // cropped and scaled for upload
        assertTrue(AccountPrefs.getAvatar(app).contains("/media/avatar/"));

        // Weibo sign-in binds the Weibo account to this one
        naming.findViewById(R.id.btn_weibo).performClick();
        // Binding counts as done once the latest dialog carries the follow_us title.
        TestHost.idleUntil(() -> app.getString(R.string.follow_us).equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()))); // then offers to follow
        assertTrue(ShareUtils.isBound(app));
        // A separate ApiClient logs in as "annie" to read what the backend stored: Weibo must be
        // linked, and the Weibo uid must equal the user id saved in AccountPrefs.
        TokenResponse onBackend = new ApiClient(app).login("annie", "secret1");
        assertTrue(onBackend.isWeiboLinked());
        assertEquals(AccountPrefs.getUserId(app), onBackend.getWeiboUid());

        // submitting saves the profile and keeps the session under the new name
        name.setText("annabel");
        // Submit asks for confirmation first; only the positive button sends the profile.
        naming.findViewById(R.id.btnSubmit).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the saved name becomes annabel, the session must survive, and annabel / secret1
        // must log in, so the rename leaves the password unchanged.
        TestHost.idleUntil(() -> "annabel".equals(AccountPrefs.getLoginName(app)));
        assertTrue(ShareUtils.hasSession(app));
        assertEquals("annabel", name.getText().toString());
        assertTrue(new ApiClient(app).login("annabel", "secret1").isSuccess());
    }
}
