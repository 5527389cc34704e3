/*
 * Checks a password reset code in the background and shows the reset dialog when it is accepted,
 * or an error toast otherwise.
 */
package com.landatia.photovoice;

import android.os.AsyncTask;
import android.widget.Toast;

import com.landatia.photovoice.image.ShareUtils;

class ResetCodeVerifyTask extends AsyncTask<String, Void, Boolean> {

    final ResetPasswordActivity activity;

    ResetCodeVerifyTask(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        boolean result;
        try {
            result = ShareUtils.resetPassword(activity, params[0]);
        } catch (Exception e) {
            // Any exception counts as a rejected code, so onPostExecute never gets null.
            result = false;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Unboxed here for onVerified's primitive parameter.
        onVerified(result);
    }

    protected void onVerified(boolean result) {
        if (result) {
            activity.showResetDialog();
        } else {
            Toast.makeText(activity, R.string.reset_code_error, Toast.LENGTH_SHORT).show();
        }
    }

}
