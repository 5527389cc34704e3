/*
 * Placeholder drawable shown in an ImageView while a BitmapWorkerTask loads. It carries a link
 * back to that task so later loads into the same view can find it and compare against it.
 */
package com.landatia.photovoice.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

class AsyncDrawable extends BitmapDrawable {
    /**
     * Weak, so the drawable does not keep the task reachable, and get can return null once the
     * task is collected.
     */
    private final WeakReference bitmapWorkerTaskReference;

    public AsyncDrawable(
            final Resources res,
            final Bitmap bitmap,
            final BitmapWorkerTask bitmapWorkerTask) {

        super(res, bitmap);
        bitmapWorkerTaskReference =
                new WeakReference(bitmapWorkerTask);
    }

    public BitmapWorkerTask getBitmapWorkerTask() {
        return (BitmapWorkerTask)bitmapWorkerTaskReference.get();
    }
}
