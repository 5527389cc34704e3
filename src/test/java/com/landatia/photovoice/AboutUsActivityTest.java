/*
 * Runs under Robolectric against a test backend that TestHost starts before each test; it is
 * stopped after each test. Navigation is followed by hand: a click only records an intent, which
 * getNextStartedActivity reads and the next activity is built from. The test checks that the about
 * page's web view has JavaScript enabled and has loaded the expected address, and that the back
 * button finishes the screen.
 */
package com.landatia.photovoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import backend.BackendServer;

import com.landatia.photovoice.image.ShareUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {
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

    /** Gallery, account screen (signed in), About: the about page is loaded in the screen's web view. */
    @Test
    public void aboutPageLoadsFromTheAccountScreen() throws Exception {
        // Registration has to succeed first, because the path under test needs a signed-in user.
        assertTrue(ShareUtils.registerUser(app, "Ann", "ann@example.com", "secret1", null).isSuccess());
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        gallery.findViewById(R.id.add_button).performClick();
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class,
                shadowOf(gallery).getNextStartedActivity()).setup().get();

        account.findViewById(R.id.about_us).performClick();
        Intent next = shadowOf(account).getNextStartedActivity();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, next).setup().get();

        WebView page = about.findViewById(R.id.webView);
        assertTrue(page.getSettings().getJavaScriptEnabled());
        assertEquals("http://www.vendor.example/about-us/", shadowOf(page).getLastLoadedUrl());
        about.findViewById(R.id.back).performClick();
        assertTrue(about.isFinishing());
    }
}
