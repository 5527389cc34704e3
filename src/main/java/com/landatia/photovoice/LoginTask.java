/*
 * Logs in with params[0] and params[1] off the UI thread and, back on the UI thread, leaves the
 * login screen or shows an error.
 */
package com.landatia.photovoice;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.landatia.photovoice.image.ShareUtils;

class LoginTask extends AsyncTask<String, Void, String> {

    final LoginActivity activity;

    LoginTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        String message = null;
        try {
            // Null or empty means success; an exception becomes its toString, which is never
            // empty, so it counts as failure.
            message = ShareUtils.login(activity, params[0], params[1]).getErrorMessage();
        } catch (Exception e) {
            Log.e("photovoice.LoginActivity", e.getMessage(), e);
            message = e.toString();
        }
        return message;
    }

    @Override
    protected void onPostExecute(String message) {
        onLoginResult(message);
    }

    protected void onLoginResult(String message) {
        if (TextUtils.isEmpty(message)) {
            // As task root the gallery is opened before finishing; otherwise finishing returns to
            // the calling screen.
            if (activity.isTaskRoot()) {
                activity.startActivity(new Intent(activity, GalleryActivity.class));
                activity.finish();
            } else {
                activity.finish();
            }
        } else {
            // Shows one fixed message, not the error text.
            Toast.makeText(activity, R.string.account_wrong, Toast.LENGTH_SHORT).show();
        }
    }

}
