/*
 * Submits the nickname field as the new name in the background and, on the UI thread, either saves
 * it and refreshes the avatar or shows an error toast.
 */
package com.landatia.photovoice;

import android.os.AsyncTask;
import android.widget.Toast;

import java.io.IOException;

import org.json.JSONException;

import com.landatia.photovoice.api.AccountPrefs;

/**
 * 提交更改后的用户信息.
 */
class ProfileSubmitTask extends AsyncTask<Void, Void, Boolean> {

    final NamingActivity activity;
    /**
     * Filled in doInBackground so onSubmitted saves the exact text that was sent.
     */
    private String name;

    ProfileSubmitTask(NamingActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean result = false;

        try {
            name = activity.nicknameView.getText().toString();
            // Success means the reply contains an "id"; the three caught exception types leave it
            // false, while any other exception is not caught here.
            result = activity.userStore.updateProfile(name, null).has("id");
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        onSubmitted(result);
    }

    /**
     * 修改用户信息成功后重新获取并显示头像，否则显示错误信息.
     */
    protected void onSubmitted(Boolean result) {
        // result is not null here, as doInBackground returns a boxed primitive boolean.
        if (result.booleanValue()) {
            // After a successful submit the new name is kept as the login name, then the name and
            // avatar are shown again.
            AccountPrefs.saveLoginName(activity, name);
            activity.refreshAvatar();
        } else {
            Toast.makeText(activity, R.string.profile_submit_failed, Toast.LENGTH_LONG).show();
        }
    }
}
