/*
 * Reacts to a finished Weibo binding: for any message, if the naming screen still exists it
 * reloads the avatar and shows the follow dialog. The weak reference lets that screen be freed
 * while a message waits.
 */
package com.landatia.photovoice;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

import com.landatia.photovoice.image.WeiboHelper;

class WeiboBindHandler extends Handler {

    private final WeakReference activityRef;

    public WeiboBindHandler(NamingActivity activity) {
        activityRef = new WeakReference<NamingActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        final NamingActivity activity = (NamingActivity) activityRef.get();
        if (activity != null) {
            Log.d("Weibo", "WeiboBindHandler update weibo info.");
            activity.refreshAvatar();
            WeiboHelper.showFollowDialog(activity);
        }
    }
}
