/*
 * Runnable that, when run, calls the API client's deletePhoto with the stored path on whichever
 * thread executes it.
 */
package com.landatia.photovoice;

import com.landatia.photovoice.image.ShareUtils;

class UrlRunnable implements Runnable {
    final ImagePagerActivity activity;
    private final String path;

    UrlRunnable(ImagePagerActivity imagePagerActivity, String path) {
        this.activity = imagePagerActivity;
        this.path = path;
    }

    @Override
    public void run() {
        ShareUtils.getApiClient(activity).deletePhoto(path);
    }
}
