/*
 * Touch listener that, on ACTION_DOWN only, calls toggleVideo on the pager adapter for the
 * position held in photoView's tag, then swaps photoView's image according to the returned code.
 */
package com.landatia.photovoice;

import android.view.MotionEvent;
import android.view.View;

class FavoriteTouchListener implements View.OnTouchListener {
    final ImagePagerActivity activity;

    FavoriteTouchListener(ImagePagerActivity imagePagerActivity) {
        this.activity = imagePagerActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;
        // The tag must hold an Integer: any other type throws ClassCastException, and null throws
        // NullPointerException on unboxing.
        int position = (Integer) activity.photoView.getTag();

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Code 2 shows trash_yes; 1 and any other code show favorite_yes. Only ACTION_DOWN
            // returns true and consumes the event.
            switch (activity.pagerAdapter.toggleVideo(position)) {
            case 1:
                activity.photoView.setImageResource(R.drawable.favorite_yes);
                break;
            case 2:
                activity.photoView.setImageResource(R.drawable.trash_yes);
                break;
            default:
                activity.photoView.setImageResource(R.drawable.favorite_yes);
            }
            handled = true;
        }

        return handled;
    }
}
