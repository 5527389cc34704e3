/*
 * Feeds touches on a pager video into the adapter's gesture detector and returns true. This
 * consumes the touch, so the video view's own touch handling does not run.
 */
package com.landatia.photovoice.adapter;

import android.view.MotionEvent;
import android.view.View;

class VideoTouchListener implements View.OnTouchListener {
    final PhotoPagerAdapter adapter;

    VideoTouchListener(PhotoPagerAdapter photopageradapter) {
        adapter = photopageradapter;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        adapter.gestureDetector.onTouchEvent(motionevent);
        return true;
    }
}
