/*
 * Drives the first-start introduction under Robolectric, from its four-page pager to the login
 * offer that a touch on the last page raises. Both tests share offerAfterTheLastPage, which first
 * shows that a touch on the first page raises nothing, then jumps to the last page and touches
 * again. Each test then follows the intent the introduction started into a real LoginActivity.
 * Accepting the offer also sends a launcher shortcut request, and skip leads on to the gallery.
 * Cancelling still reaches login with skip shown, but no broadcast is sent.
 */
package com.landatia.photovoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IntroductionActivityTest {
    /**
     * The Robolectric application, used to build intents, read string resources and read the
     * broadcasts sent through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the introduction as the first start does, touches its last page; returns the offer. */
    private AlertDialog offerAfterTheLastPage(IntroductionActivity intro) {
        ViewPager pager = (ViewPager) intro.findViewById(R.id.pager);
        // The page count is pinned at 4 so that setCurrentItem(3) lands on the last page; the null
        // check after the first touch shows that only the last page raises the offer.
        assertEquals(4, pager.getAdapter().getCount());
        touch(pager);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Passing false switches pages without a scroll animation, and idling the main looper runs
        // the pager's posted work before the second touch.
        pager.setCurrentItem(3, false);
        ShadowLooper.idleMainLooper();
        touch(pager);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void touch(ViewPager pager) {
        float x = pager.getWidth() / 2f;
        float y = pager.getHeight() / 2f;
        // A down at time 0 and an up at time 10 on the same point make a tap with no movement, so
        // the pager sees a touch and not a drag.
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void fourPagesThenTheLoginOfferOpensLoginWithSkip() {
        IntroductionActivity intro = Robolectric.buildActivity(IntroductionActivity.class,
                new Intent(app, IntroductionActivity.class)).setup().get();
        AlertDialog offer = offerAfterTheLastPage(intro);
        assertEquals(app.getString(R.string.login_dialog_message),
                shadowOf(offer).getMessage().toString());
        // Idling after the click runs the work the button posted; the introduction must then be
        // finishing, with LoginActivity as its next started activity.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(intro.isFinishing());
        Intent toLogin = shadowOf(intro).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        // Login is built from the very intent the introduction started, so any extras it carries
        // reach LoginActivity.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        // OK also asks the launcher for a shortcut that starts the app.
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // The shortcut request must be the first broadcast recorded on the application, and the
        // intent it carries must target SplashScreen.
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", broadcasts.get(0).getAction());
        Intent shortcut = broadcasts.get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(SplashScreen.class.getName(), shortcut.getComponent().getClassName());
        // Skip goes on to the gallery.
        assertTrue(login.findViewById(R.id.btn_skip).isShown());
        login.findViewById(R.id.btn_skip).performClick();
        assertEquals(GalleryActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void cancellingTheOfferStillOpensLoginWithSkipButAsksNoShortcut() {
        IntroductionActivity intro = Robolectric.buildActivity(IntroductionActivity.class,
                new Intent(app, IntroductionActivity.class)).setup().get();
        // The negative button dismisses the offer, and idling runs whatever it posted before the
        // next started activity is read.
        offerAfterTheLastPage(intro).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(intro).getNextStartedActivity()).setup().get();
        assertTrue(login.findViewById(R.id.btn_skip).isShown());
        // An empty broadcast list shows that only the positive button asks for the shortcut.
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }
}
