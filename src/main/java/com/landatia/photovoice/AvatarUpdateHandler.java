/*
 * Handler that, on any message and whatever its contents, dismisses the pager activity's progress
 * display and shows the follow dialog through WeiboHelper.
 */
package com.landatia.photovoice;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.landatia.photovoice.image.WeiboHelper;

import java.lang.ref.WeakReference;

class AvatarUpdateHandler extends Handler {

    /**
     * Held weakly so a queued message does not keep the activity alive; if it has been collected,
     * the message is ignored.
     */
    private final WeakReference activityRef;

    public AvatarUpdateHandler(ImagePagerActivity activity) {
        this.activityRef = new WeakReference<ImagePagerActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        ImagePagerActivity activity = (ImagePagerActivity) activityRef.get();
        if (activity != null) {
            Log.d("Weibo", "WeiboBindHandler update avatar info.");
            activity.dismissProgress();
            WeiboHelper.showFollowDialog(activity);
        }
    }
}
