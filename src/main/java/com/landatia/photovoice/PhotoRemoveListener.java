/*
 * Removes one picked photo from the selection preview and, on the Weixin share screen, adjusts
 * that screen's current position to the shortened list.
 */
package com.landatia.photovoice;

import android.content.Context;
import android.view.View;

/**
 * 点击取消选择图片按钮时的动作.
 */
class PhotoRemoveListener implements View.OnClickListener {

    private final PhotoViewHolder holder;
    final PhotoSelectAdapter adapter;

    PhotoRemoveListener(PhotoSelectAdapter adapter, PhotoViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The holder position is one past the selectedIds index, e.g. holder position 3 removes
        // entry 2.
        int deletedIndex = holder.position - 1;
        adapter.selectedIds.remove(deletedIndex);
        adapter.notifyDataSetChanged();

        final Context context = adapter.getContext();
        if (context instanceof ShareByWeixinActivity) {
            ShareByWeixinActivity activity = (ShareByWeixinActivity) context;
            int currentPosition = activity.getCurrentPosition();
            // Removing the current photo resets it to 0; with current 4 and removed 2 the next
            // branch gives 3.
            if (currentPosition == deletedIndex) {
                activity.setCurrentPosition(0);
            } else if (currentPosition > deletedIndex) {
                // 删掉的是排在当前所选图之前的图，组中的当前位置也需要前移一位.
                activity.setCurrentPosition(currentPosition - 1);
            } else if (currentPosition < deletedIndex) {
                // 删掉的是当前所选图之后的某张图, 组中的当前位置不用改变.
                activity.setCurrentPosition(currentPosition);
            }
        }
    }

}
