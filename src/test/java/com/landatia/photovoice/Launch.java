/*
 * Runs the app end to end inside Robolectric as a printed walkthrough rather than a set of
 * assertions. It starts the backend, adds three photos to the MediaStore and then loops from the
 * launcher intent. Each pass builds and sets up the named activity and waits up to SETTLE_MS for
 * it to start another. It then prints the screen's shown texts and runs every service queued
 * meanwhile. A screen followed by another is paused and stopped, and also destroyed if it is
 * finishing. The loop ends at the first screen that settles without starting anything, and the
 * backend is stopped in finally.
 */
package com.landatia.photovoice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/**
 * Starts the app as the phone would, with Robolectric as the host (the README's run command; not a
 * *Test, so the normal test run skips it): the backend stand-in, a few photos in the phone's
 * MediaStore, then the launcher's intent. Follows each activity the app starts until none follows,
 * and prints each screen's activity and visible texts; runs the services it starts.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    /** How long a screen may stay before it counts as settled. */
    static final long SETTLE_MS = 5000;

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The backend must be stopped whatever happens, which is why everything after this call
        // sits inside try/finally.
        BackendServer backend = TestHost.startBackend(app);
        try {
            File camera = TestHost.cameraFolder();
            // Dates are relative to now: IMG_0001 is two days old (2 × 86400000 ms), IMG_0002 one
            // hour (3600000 ms) and IMG_0003 half an hour (1800000 ms). Only the first photo
            // passes the two trailing numbers; the others pass null.
            long now = System.currentTimeMillis();
            TestHost.MediaStoreProvider media = TestHost.mediaStore();
            media.addPhoto(camera, "IMG_0001", now - 2 * 86400000L, 48.8584, 2.2945);
            media.addPhoto(camera, "IMG_0002", now - 3600000L, null, null);
            media.addPhoto(camera, "IMG_0003", now - 1800000L, null, null);

            // The first pass starts from the app's own launcher intent; every later pass uses the
            // intent the previous screen started.
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            while (intent != null) {
                // The class to build is loaded by name from the intent's component, so the loop
                // can follow only intents that name a component.
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                        intent).setup();
                Activity activity = controller.get();
                // The next intent is taken before printing, so the printed texts show the screen
                // after up to SETTLE_MS of looper work.
                intent = nextStarted(activity);
                print(activity);
                // The host runs each service the app starts.
                for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
                    Robolectric.buildService(Class.forName(service.getComponent().getClassName())
                            .asSubclass(Service.class), service).create().startCommand(0, 1);
                    System.out.println("   (started " + service.getComponent().getShortClassName() + ")");
                }
                // The host pauses a screen when another starts over it, and ends a finished one.
                if (intent != null) {
                    // The last screen, the one with no successor, is left running; only a screen
                    // that was left is paused and stopped.
                    controller.pause().stop();
                    if (activity.isFinishing()) {
                        controller.destroy();
                    }
                }
            }
        } finally {
            backend.stop();
        }
    }

    /** The next activity the screen starts, running its main looper meanwhile; null once settled. */
    static Intent nextStarted(Activity activity) throws InterruptedException {
        // The deadline is wall-clock time. Each round idles the main looper so that posted
        // callbacks run, then checks for a started activity. A 50 ms sleep gives background
        // threads time to post, so 5000 ms allows about 100 rounds.
        long end = System.currentTimeMillis() + SETTLE_MS;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        // Walking from the decor view, the window's root, reaches every view in the window.
        printTexts(activity.getWindow().getDecorView(), "   ");
    }

    /** The text and hint of each shown TextView (buttons and fields among them), in tree order. */
    static void printTexts(View view, String indent) {
        // isShown is false when the view or any of its ancestors is hidden, so returning here
        // skips a hidden subtree in one step.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Text and hint go on separate lines, each only when non-empty; the simple class name
            // tells buttons, fields and labels apart.
            if (!TextUtils.isEmpty(text.getText())) {
                System.out.println(indent + view.getClass().getSimpleName() + ": " + text.getText());
            }
            if (!TextUtils.isEmpty(text.getHint())) {
                System.out.println(indent + view.getClass().getSimpleName() + " hint: " + text.getHint());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // The indent is passed on unchanged, so depth in the tree doesn't show in the
                // output.
                printTexts(group.getChildAt(i), indent);
            }
        }
    }
}
