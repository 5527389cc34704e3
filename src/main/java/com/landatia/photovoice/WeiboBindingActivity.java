/*
 * Screen showing the stored account binding. It displays the saved access token and loads the
 * avatar by the saved user ID, each only when non-empty, and wires the cancel image and the unbind
 * button to their listeners.
 */
package com.landatia.photovoice;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.landatia.photovoice.api.AccountPrefs;

public class WeiboBindingActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_weibo_binding);

        ImageView iv = (ImageView) findViewById(R.id.btnCancel);
        iv.setOnClickListener(new WeiboBindingCancelListener(this));

        TextView tvAccessToken = (TextView) findViewById(R.id.tvAccessToken);
        ImageView ivAvatar = (ImageView) findViewById(R.id.ivAvatar);
        Button btnUnbind = (Button) findViewById(R.id.btnUnbind);

        String accessToken = AccountPrefs.getAccessToken(this);
        // An empty or missing token leaves the layout's default text in place.
        if (!TextUtils.isEmpty(accessToken))
            tvAccessToken.setText(accessToken);

        String userId = AccountPrefs.getUserId(this);
        // Without a user ID, no image load starts and the avatar view keeps its layout content.
        if (!TextUtils.isEmpty(userId)) {
            getImageLoader(this).loadImage(userId, ivAvatar);
        }

        btnUnbind.setOnClickListener(new WeiboUnbindClickListener(this));

    }
}
