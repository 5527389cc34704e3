/*
 * Handles a tap on one cell of the photo strip built by PhotoSelectAdapter, reading the cell's
 * position from its PhotoViewHolder at click time. Add cells start ImageGridActivity with the
 * current event and selection. Photo cells move ShareByWeixinActivity's preview to that photo.
 */
package com.landatia.photovoice;

import android.content.Intent;
import android.view.View;

/**
 * Click on a cell in the photo strip: the add slots open the picker, and photo cells switch the
 * preview.
 */
class PhotoStripClickListener implements View.OnClickListener {

    private final PhotoViewHolder holder;
    final PhotoSelectAdapter adapter;

    public PhotoStripClickListener(PhotoSelectAdapter adapter, PhotoViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    /**
     * Photo cells are offset by one from the selection: strip position 2 shows selectedIds item 1,
     * hence position - 1 below. In any other activity a tap on a photo cell does nothing.
     */
    @Override
    public void onClick(View v) {
        // Both ends of the strip are add buttons. With 3 selected, positions 1 to 3 are photos,
        // and 0 and 4 open the picker.
        if (holder.position == 0 || holder.position == adapter.selectedIds.size() + 1) {
            // 点到了添加图片按钮, 启动图片选择界面.
            Intent intent = new Intent(adapter.activity, ImageGridActivity.class);
            // Passes the current group and selection so the picker can start from them.
            intent.putExtra(
                "photovoice.GROUP", 
                adapter.event
            );
            intent.putExtra(
                "photovoice.PHOTO_IDS", 
                adapter.getSelectedIds()
            );
            // The picker's result comes back to the activity's onActivityResult under request code
            // 50.
            adapter.activity.startActivityForResult(intent, 50);
        } else {
            // 在顶部图片预览界面中点图标，切换到那张图(将图片显示在预览界面). 
            if (adapter.activity instanceof ShareByWeixinActivity) {
                ((ShareByWeixinActivity) adapter.activity).setCurrentPosition(holder.position - 1);
            }
        }

    }

}
