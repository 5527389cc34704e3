/*
 * Loads one bitmap for one ImageView in the background. doInBackground tries the worker's disk
 * cache, then ImageWorker.processBitmap, and stores any result in the cache; onPostExecute then
 * shows it. Before each step and before display, the task checks for cancellation, checks the
 * worker's exiting flag, and checks that the view's current AsyncDrawable still points to this
 * task.
 */
package com.landatia.photovoice.image;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

class BitmapWorkerTask extends AsyncTask {
    /**
     * Set from the first parameter when loading starts. Until then it is null, which makes
     * cancelPotentialWork cancel this task even for the same request.
     */
    Object data;
    final ImageWorker imageWorker;
    private final WeakReference imageViewReference;

    public BitmapWorkerTask(ImageWorker imageWorker, ImageView imageView) {
        this.imageWorker = imageWorker;
        imageViewReference = new WeakReference(imageView);
    }

    /**
     * Returns the view only while its drawable still links to this task. A view reused for another
     * load yields null, so stale results are neither computed nor shown.
     */
    private ImageView getAttachedImageView() {
        final ImageView imageView = (ImageView)imageViewReference.get();
        ImageView attachedView;
        if (this == ImageWorker.getBitmapWorkerTask(imageView)) {
            attachedView = imageView;
        } else {
            attachedView = null;
        }

        return attachedView;
    }

    protected Bitmap loadBitmap(Object ...params) {
        // Recorded first so that cancelPotentialWork can compare a new request against it.
        data = params[0];

        final String dataString = String.valueOf(params[0]);
        Bitmap bitmap = null;

        if (imageWorker.imageCache != null
                && !isCancelled()
                && getAttachedImageView() != null
                && !imageWorker.exiting) {
            bitmap = imageWorker.imageCache.getBitmapFromDisk(dataString);
        }

        if (bitmap == null && !isCancelled()
                && getAttachedImageView() != null
                && !imageWorker.exiting) {
            bitmap = imageWorker.processBitmap(params[0]);
        }

        // Caching is not gated on cancellation or attachment, so a bitmap already produced is
        // still stored.
        if (bitmap != null && imageWorker.imageCache != null) {
            imageWorker.imageCache.putBitmap(dataString, bitmap);
        }

        return bitmap;
    }

    protected void deliverBitmap(Bitmap bitmap) {
        // Discards the result if the task was cancelled or the worker is exiting.
        if (isCancelled() || imageWorker.exiting) {
            bitmap = null;
        }

        final ImageView imageView = getAttachedImageView();
        if (bitmap != null && imageView != null) {
            imageWorker.showBitmap(imageView, bitmap);
        }
    }

    @Override
    protected Object doInBackground(Object ...params) {
        return loadBitmap((Object[])params);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverBitmap((Bitmap)result);
    }
}
