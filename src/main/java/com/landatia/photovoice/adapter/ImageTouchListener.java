/*
 * Feeds touches on a pager photo into the adapter's gesture detector for tap handling. It returns
 * false so the zoomable image view still processes the touch itself.
 */
package com.landatia.photovoice.adapter;

import android.view.MotionEvent;
import android.view.View;

class ImageTouchListener implements View.OnTouchListener {
    final PhotoPagerAdapter adapter;

    ImageTouchListener(PhotoPagerAdapter photopageradapter) {
        adapter = photopageradapter;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        adapter.gestureDetector.onTouchEvent(motionevent);
        return false;
    }
}
