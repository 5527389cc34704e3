/*
 * Runs under Robolectric with the test backend from TestHost. A user is registered with an avatar
 * photo taken from the fake media store, the screen is reached from the gallery, and each button
 * is then clicked in turn. The next helper reports where a click leads, so one assertion per
 * button covers both explicit screens and the market link. shownWidth lets the avatar check pass
 * whether the image was set directly or faded in.
 */
package com.landatia.photovoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.landatia.photovoice.image.ShareUtils;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The account screen, as the gallery's account button opens it for a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {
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

    /**
     * Returns the class name for an explicit intent, the data URI for an implicit one, or null
     * when the click started nothing. Reading the intent removes it, so one call never sees
     * another call's intent.
     */
    private String next(AccountActivity account, int button) {
        account.findViewById(button).performClick();
        Intent intent = shadowOf(account).getNextStartedActivity();
        return intent == null ? null
                : intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    /** The width of the bitmap the view shows, faded in or not; 0 for none. */
    private static int shownWidth(ImageView view) {
        Drawable shown = view.getDrawable();
        // In a fade, layer 1 of the TransitionDrawable is the new image and layer 0 is the old
        // one.
        if (shown instanceof TransitionDrawable) {
            shown = ((TransitionDrawable) shown).getDrawable(1);
        }
        return shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap().getWidth() : 0;
    }

    @Test
    public void showsTheAccountOpensItsScreensAndLogsOut() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        // Puts a photo named me into the fake media store under DCIM; its file URI becomes the
        // avatar at registration.
        TestHost.mediaStore().addPhoto(dir, "me", 1000L, null, null);
        assertNull(ShareUtils.registerUser(app, "ann", "ann@example.com", "secret1",
                Uri.fromFile(new File(dir, "me.jpg")).toString()).getErrorMessage());
        // a market app is installed
        ResolveInfo market = new ResolveInfo();
        market.activityInfo = new ActivityInfo();
        market.activityInfo.packageName = "market.app";
        market.activityInfo.name = "Details";
        Intent rate = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()));
        // The market intent is registered with the package manager so that it resolves; the
        // recommend check depends on it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(rate, market);

        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        gallery.findViewById(R.id.add_button).performClick();
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        final AccountActivity account = Robolectric.buildActivity(AccountActivity.class, intent).setup().get();

        assertEquals("ann@example.com", ((TextView) account.findViewById(R.id.login_name)).getText().toString());
        final ImageView avatar = (ImageView) account.findViewById(R.id.avatar);
        // The avatar loads asynchronously, so the test waits until it appears instead of checking
        // once.
        TestHost.idleUntil(() -> shownWidth(avatar) == 160); // the uploaded avatar, cropped and scaled

        assertEquals(NamingActivity.class.getName(), next(account, R.id.smart_naming));
        assertEquals(ScanPathActivity.class.getName(), next(account, R.id.set_root));
        assertEquals(AboutUsActivity.class.getName(), next(account, R.id.about_us));
        // Recommend opens an implicit intent, so next returns its data URI, which must be this
        // package's market page.
        assertEquals(rate.getDataString(), next(account, R.id.recommend));
        // the feedback service is a stand-in that opens nothing
        assertNull(next(account, R.id.feedback));

        // Logging out must clear the stored session and close the screen.
        account.findViewById(R.id.logout).performClick();
        assertFalse(ShareUtils.hasSession(app));
        assertTrue(account.isFinishing());
    }
}
