/*
 * Registers a user with four string parameters off the UI thread, then on success leaves the
 * registration screen or on failure shows a long toast.
 */
package com.landatia.photovoice;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.landatia.photovoice.image.ShareUtils;

class RegistrationTask extends AsyncTask<String, Void, String> {

    final RegistrationActivity activity;

    RegistrationTask(RegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        String message = null;
        try {
            // Params are passed in order to registerUser; a null or empty error message means
            // success, and an exception's toString, never empty, means failure.
            message = ShareUtils.registerUser(activity, params[0], params[1], params[2], params[3])
                    .getErrorMessage();
        } catch (Exception e) {
            Log.e("photovoice.RegistrationActivity", e.getMessage(), e);
            message = e.toString();
        }
        return message;
    }

    @Override
    protected void onPostExecute(String message) {
        onRegisterResult(message);
    }

    protected void onRegisterResult(String message) {
        if (TextUtils.isEmpty(message)) {
            // As task root it opens the gallery first, so finishing does not leave an empty task.
            if (activity.isTaskRoot()) {
                activity.startActivity(new Intent(activity, GalleryActivity.class));
                activity.finish();
            } else {
                activity.finish();
            }
        } else {
            Toast.makeText(activity, R.string.register_failed, Toast.LENGTH_LONG).show();
        }
    }

}
