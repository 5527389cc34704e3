/*
 * On a worker thread it sends params[0] as the new email through the activity's accountService.
 * Back on the UI thread, a success locks accountView and saves its text as the nickname. It then
 * checks the new and confirm password fields before handing the new password to
 * ChangePasswordTask. The task reads ChangePasswordActivity's views and service directly, so it
 * relies on that activity still being alive. A failed call only shows a toast.
 */
package com.landatia.photovoice;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.landatia.photovoice.api.AccountPrefs;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

/**
 * Changes the account email first and, if that works, starts the password change as a second task.
 */
class ChangeEmailTask extends AsyncTask<String, Void, Boolean> {

    final ChangePasswordActivity activity;

    ChangeEmailTask(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // Stays false unless the call returns and its reply holds "status". A Boolean is always
        // returned, never null, so onEmailChanged can unbox it.
        boolean result = false;

        try {
            // Success means the reply has a "status" key. Any caught exception leaves result
            // false.
            result = activity.accountService.changeEmail(
                params[0], 
                null
            ).has("status");
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onEmailChanged(result);
    }

    /**
     * Runs on the UI thread through onPostExecute. result is never null here because
     * doInBackground always returns a boxed boolean.
     */
    protected void onEmailChanged(Boolean result) {
        if (result.booleanValue()) {
            // The nickname is locked and saved as soon as the server accepts it, even if the
            // password checks below fail.
            activity.accountView.setEnabled(false);

            AccountPrefs.saveNickname(
                activity, 
                activity.accountView.getText().toString()
            );

            // Both fields are trimmed, so spaces only count as empty and outer spaces are ignored.
            String newPwd = activity.newPasswordField.getText().toString().trim();
            String confirmPwd = activity.confirmPasswordField.getText().toString().trim();
            if (TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(confirmPwd)) {
                Toast.makeText(
                    activity, 
                    activity.getString(R.string.password_empty), 
                    Toast.LENGTH_SHORT).show();
                return;
            }
            // Compared after trimming, so "abc " and "abc" count as the same password.
            if (!newPwd.equals(confirmPwd)) {
                Toast.makeText(
                    activity, 
                    activity.getString(R.string.password_not_match), 
                    Toast.LENGTH_SHORT).show();
                return;
            }

            ChangePasswordTask task = new ChangePasswordTask(activity);
            // The first argument is passed as null, and the new password goes second.
            task.execute(new String[] { null, newPwd });
        } else {
            final String msg = result.booleanValue() ?
                    activity.getString(R.string.invalid_password) :
                    activity.getString(R.string.change_password_failed);
            // Uses the application context, so the toast does not hold on to the activity.
            Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

}
