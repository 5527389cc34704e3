/*
 * Holds the views and state of one pager page. PhotoPagerAdapter stores it as the page view's tag
 * and reads it back by position for video and load-status queries.
 */
package com.landatia.photovoice.adapter;

import android.widget.ImageView;
import android.widget.VideoView;

import com.landatia.photovoice.models.Photo;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public class PageHolder {
    final PhotoPagerAdapter owner;
    public ImageViewTouch imageView;
    public Boolean loadFailed;
    public int position;
    public Photo photo;
    public ImageView playIcon;
    public VideoView videoView;

    public PageHolder(PhotoPagerAdapter photopageradapter) {
        owner = photopageradapter;
    }
}
