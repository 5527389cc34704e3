/*
 * Binds bitmaps to ImageViews asynchronously. loadImage shows a memory-cached bitmap at once.
 * Otherwise it keeps or cancels any task already bound to the view, installs an AsyncDrawable
 * placeholder tied to a new BitmapWorkerTask, and starts that task. Subclasses supply
 * processBitmap, which the task calls off the UI thread, and the cache, the exiting flag and
 * showBitmap are shared with the task.
 */
package com.landatia.photovoice.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.Log;
import android.widget.ImageView;

public abstract class ImageWorker {
    private boolean fadeIn = true;
    /**
     * Read by running tasks, which skip loading and display while it is true.
     */
    boolean exiting = false;
    protected Context context;
    private Bitmap loadingBitmap;
    AvatarSource imageCache;

    protected ImageWorker(Context context) {
        this.context = context;
    }

    void showBitmap(ImageView imageView, Bitmap bitmap) {
        // Fades from transparent to the bitmap over 200 ms.
        if (fadeIn) {
            final TransitionDrawable td =
                    new TransitionDrawable(new Drawable[] {
                            new ColorDrawable(android.graphics.Color.TRANSPARENT),
                            new BitmapDrawable(context.getResources(), bitmap)
                    });
            imageView.setImageDrawable(td);
            td.startTransition(200);
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Finds the task behind a view through its AsyncDrawable. It returns null for a null view, for
     * any other drawable, or when the task has been collected.
     */
    static BitmapWorkerTask getBitmapWorkerTask(ImageView view) {
        if (view != null) {
            Drawable drawable = view.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                return ((AsyncDrawable) drawable).getBitmapWorkerTask();
            }
        }
        return null;
    }

    protected abstract Bitmap processBitmap(Object data);

    /**
     * Returns false when the view is already loading equal data, so no new task is needed.
     * Otherwise it cancels the bound task, allowing interruption, and returns true; it also
     * returns true when no task is bound. Example: with a task for "a" and a request for "b", it
     * cancels and returns true.
     */
    public static boolean cancelPotentialWork(Object data, ImageView imageView) {
        final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
        if (bitmapWorkerTask != null) {
            final Object bitmapData = bitmapWorkerTask.data;
            if (bitmapData == null || !bitmapData.equals(data)) {
                bitmapWorkerTask.cancel(true);
                Log.d("ImageWorker", "cancelPotentialWork - cancelled work for " + data);
            } else {
                return false;
            }
        }
        return true;
    }

    public AvatarSource getImageCache() {
        return imageCache;
    }

    public void setImageCache(AvatarSource imageCache) {
        this.imageCache = imageCache;
    }

    public void loadImage(Object data, ImageView imageView) {
        Bitmap bitmap = null;

        if (imageCache != null) {
            bitmap = imageCache.getBitmap(String.valueOf(data));
        }

        // A memory-cache hit skips the task entirely.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else if (cancelPotentialWork(data, imageView)) {
            final BitmapWorkerTask task = new BitmapWorkerTask(this, imageView);
            final AsyncDrawable asyncDrawable =
                    new AsyncDrawable(context.getResources(), loadingBitmap, task);
            // The placeholder must be installed before execute so that the task's attached-view
            // check finds this task.
            imageView.setImageDrawable(asyncDrawable);

            task.execute(data);
        }
    }

    public void setFadeIn(boolean fadeIn) {
        this.fadeIn = fadeIn;
    }

    public void setLoadingImage(int resId) {
        // Decoded once and reused as the placeholder bitmap for every later load.
        loadingBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
    }
}
