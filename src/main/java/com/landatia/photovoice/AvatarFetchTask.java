/*
 * Uploads a picked image as the user's avatar and shows the result: doInBackground sends the Uri
 * through the activity's userStore, and onPostExecute hands the returned avatar URL to
 * onAvatarFetched on the UI thread.
 */
package com.landatia.photovoice;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.landatia.photovoice.api.AccountPrefs;

import org.json.JSONObject;

/**
 * 获取用户头像.
 */
class AvatarFetchTask extends AsyncTask<Uri, Void, String> {

    final NamingActivity activity;

    AvatarFetchTask(NamingActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Uri... avatarUri) {
        // Stays empty when the reply has no "avatar" key or any exception is thrown, which
        // onAvatarFetched treats as failure.
        String avatar = "";
        try {
            JSONObject json = activity.userStore.updateProfile(null, avatarUri[0]);
            if (json.has("avatar")) {
                avatar = json.getString("avatar");
            }
        } catch (Exception e) {
            // Do nothing
        }

        return avatar;
    }

    @Override
    protected void onPostExecute(String avatarUrl) {
        onAvatarFetched(avatarUrl);
    }

    /**
     * 获取用户头像后显示在头像的view上.
     */
    protected void onAvatarFetched(String avatarUrl) {
        // Null or empty counts as failure and only shows a toast.
        if (!TextUtils.isEmpty(avatarUrl)) {
            AccountPrefs.saveAvatar(activity, avatarUrl);
            BaseActivity.getImageLoader(activity).loadImage(avatarUrl, activity.avatarView);
        } else {
            Toast.makeText(activity, R.string.avatar_fetch_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
