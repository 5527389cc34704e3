/*
 * Splash activity that shows the splash layout and runs a SplashTask only while it is in the
 * foreground.
 */
package com.landatia.photovoice;

import android.app.Activity;
import android.os.Bundle;

public class SplashScreen extends Activity {

    private SplashTask loadTask;
    private static String projectNumber = "YOUR_PROJECT_NUMBER";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        com.umeng.fb.b_2.a(this, com.umeng.fb.a_2.NotificationBar);
        setContentView(R.layout.lay_splash);

    }

    @Override
    protected void onPause() {
        // onResume always runs before onPause, so loadTask is set here, and each pause cancels the
        // task started by the matching resume.
        loadTask.cancel(true);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadTask = new SplashTask(this);
        loadTask.execute((Void) null);
    }

}
