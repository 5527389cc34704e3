/*
 * Main-thread end of the gallery's Weibo bind flow. Any message posted here closes
 * GalleryActivity's progress dialog and shows WeiboHelper's follow dialog on the handler's thread.
 */
package com.landatia.photovoice;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.landatia.photovoice.image.WeiboHelper;

import java.lang.ref.WeakReference;

/**
 * Holds the activity weakly, so a queued message does not keep a finished GalleryActivity alive.
 */
class GalleryWeiboBindHandler extends Handler {
    private final WeakReference activityRef;

    public GalleryWeiboBindHandler(GalleryActivity galleryactivity) {
        activityRef = new WeakReference(galleryactivity);
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // The raw WeakReference needs this cast, and get returns null once the activity has been
        // collected.
        GalleryActivity galleryactivity = (GalleryActivity) activityRef.get();
        // The message contents are ignored: any message dismisses the progress and shows the
        // follow dialog, unless the activity has already been collected.
        if (galleryactivity != null) {
            Log.d("Weibo", "WeiboBindHandler update avatar info.");
            galleryactivity.dismissProgress();
            WeiboHelper.showFollowDialog(galleryactivity);
        }
    }
}
