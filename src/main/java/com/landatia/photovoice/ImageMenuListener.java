/*
 * Click handler for the pager activity's share menu. It works out the current photo index and
 * routes each tap, by view id, to general sharing, SMS, email or one of two Weixin targets;
 * unknown ids do nothing.
 */
package com.landatia.photovoice;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.landatia.photovoice.image.PhotoUtils;
import com.landatia.photovoice.image.WeixinHelper;

class ImageMenuListener implements View.OnClickListener {
    final ImagePagerActivity activity;

    ImageMenuListener(ImagePagerActivity imagePagerActivity) {
        this.activity = imagePagerActivity;
    }

    @Override
    public void onClick(View v) {
        // The index becomes -1 when the pager is past the last photo, e.g. 5 photos with the pager
        // at item 5, and that -1 is passed to every target.
        int currentPosition = (activity.pager.getCurrentItem() < activity.event.getPhotos().size() ? activity.pager
                .getCurrentItem() : -1);
        switch (v.getId()) {
        case R.id.menu_share:
            activity.sharePhoto(currentPosition);

            break;
        case R.id.menu_sms:
            // With no app that can open sms:, a toast is shown and nothing is launched.
            if (!PhotoUtils.canOpenUrl(activity, "sms:")) {
                Toast.makeText(activity, R.string.sms_not_found, Toast.LENGTH_SHORT).show();
                break;
            }
            Intent intent = new Intent(activity, ShareByWeixinActivity.class);
            intent.putExtra("photovoice.GROUP", activity.event);
            intent.putExtra("photovoice.IMAGE_POSITION", currentPosition);
            intent.putExtra("type", "sms");
            activity.startActivity(intent);

            break;
        case R.id.menu_email:
            PhotoUtils.startShareByEmail(activity, activity.event, currentPosition);

            break;
        case R.id.menu_weixin_friend: {
            // The boolean is false here for a friend and true below for the timeline.
            WeixinHelper.shareToWeixin(activity, activity.event, currentPosition, false, activity.transaction);
            break;
        }
        case R.id.menu_weixin_timeline: {
            WeixinHelper.shareToWeixin(activity, activity.event, currentPosition, true, activity.transaction);
            break;
        }
        default:
        }
    }
}
