/*
 * Per-cell state for the picked-photo preview: its position, image and delete views, and the
 * owning adapter.
 */
package com.landatia.photovoice;

import android.widget.ImageView;

/**
 * 选择图片时图片预览区域中每张图的数据对象.
 */
class PhotoViewHolder {

    public int position;
    public ImageView imageView;
    public ImageView deleteView;
    final PhotoSelectAdapter adapter;

    PhotoViewHolder(PhotoSelectAdapter adapter) {
        this.adapter = adapter;
    }
}
