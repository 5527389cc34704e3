/*
 * Profile screen that shows the stored login name and avatar. Here the user can pick a new avatar
 * by camera or gallery, check and submit a new name, open the password screen, and bind or manage
 * Weibo. Picked images come back in onActivityResult and go to AvatarFetchTask. Name checks go
 * through NameCheckTask, and submission goes through a confirm dialog. Weibo binding starts an SSO
 * flow whose results also arrive in onActivityResult, and a worker thread reports completion
 * through requestRefresh, which posts to handler.
 */
package com.landatia.photovoice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.landatia.photovoice.api.AccountPrefs;
import com.landatia.photovoice.api.ApiClient;
import com.landatia.photovoice.api.ApiService;
import com.landatia.photovoice.image.PhotoUtils;
import com.landatia.photovoice.image.ShareUtils;
import com.landatia.photovoice.image.WeiboAuthListener;
import com.landatia.photovoice.image.WeiboHelper;

/**
 * The profile: login name, avatar, password and the Weibo binding.
 */
public class NamingActivity extends Activity implements View.OnClickListener {
	ApiService userStore;
	EditText nicknameView;
	View changePasswordButton;
	ImageView avatarView;
	WeiboBindHandler handler = new WeiboBindHandler(this);
	private com.weibo.sdk.android.b.a ssoHandler;

	/**
	 * Same fallback as AccountActivity: the stored avatar, then the user id, then the default
	 * drawable.
	 */
	void refreshAvatar() {
		// The name field is refilled from prefs on every refresh, so any unsaved edit in it is
		// replaced.
		nicknameView.setText(AccountPrefs.getLoginName(this));

		String avatar = AccountPrefs.getAvatar(this);
		String avatarId = AccountPrefs.getUserId(this);
		if (!TextUtils.isEmpty(avatar)) {
			// The stored avatar value wins; otherwise the user id itself is passed to the same
			// image loader.
			BaseActivity.getImageLoader(this).loadImage(avatar, avatarView);
		} else if (!TextUtils.isEmpty(avatarId)) {
			BaseActivity.getImageLoader(this).loadImage(avatarId, avatarView);
		} else {
			avatarView.setImageResource(R.drawable.setting_user_photo);
		}
	}

	// Called from a worker thread once the Weibo account is bound.
	public void requestRefresh() {
		// Only posts an empty message, so no view is touched from the calling thread.
		handler.sendEmptyMessage(0);
	}

	void startWeiboAuth() {
		// A new handler is made for each attempt and kept in a field, so that onActivityResult can
		// forward results to it.
		ssoHandler = new com.weibo.sdk.android.b.a(this, WeiboHelper.getWeiboClient());
		ssoHandler.a(new WeiboAuthListener(this, 3));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (ssoHandler != null) {
			// Forwarded before the RESULT_OK check, so ssoHandler also receives cancelled results.
			ssoHandler.a(requestCode, resultCode, data);
		}
		if (resultCode != RESULT_OK) {
			return;
		}
		// 1000: the camera wrote to pendingImageUri; 1001: a picked image.
		Uri uri = null;
		if (requestCode == 1000) {
			uri = PhotoUtils.pendingImageUri;
		} else if (requestCode == 1001 && data != null) {
			uri = data.getData();
		}
		if (uri != null) {
			new AvatarFetchTask(this).execute(uri);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgAvata: {
			PhotoUtils.showImageSourceDialog(this);
			break;
		}
		case R.id.btnCheckName: {
			new NameCheckTask(this).execute(nicknameView.getText().toString());
			break;
		}
		case R.id.btnSubmit: {
			new AlertDialog.Builder(this)
					.setMessage(R.string.naming_confirm_message)
					.setPositiveButton(android.R.string.ok, new NamingConfirmListener(this))
					.setNegativeButton(android.R.string.cancel, new NamingCancelListener(this))
					.create().show();
			break;
		}
		case R.id.btn_chg_pwd: {
			startActivity(new Intent(this, ChangePasswordActivity.class));
			break;
		}
		case R.id.btn_weibo: {
			if (ShareUtils.isBound(this)) {
				startActivity(new Intent(this, WeiboBindingActivity.class));
			} else {
				startWeiboAuth();
			}
			break;
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		userStore = ApiClient.getDefaultInstance(getApplicationContext());

		setContentView(R.layout.activity_naming);

		nicknameView = (EditText) findViewById(R.id.edtName);
		avatarView = (ImageView) findViewById(R.id.imgAvata);
		changePasswordButton = findViewById(R.id.btn_chg_pwd);

		avatarView.setOnClickListener(this);
		changePasswordButton.setOnClickListener(this);
		findViewById(R.id.btnCheckName).setOnClickListener(this);
		findViewById(R.id.btnSubmit).setOnClickListener(this);
		findViewById(R.id.btn_weibo).setOnClickListener(this);

		// Fills the name and avatar from prefs at creation.
		refreshAvatar();
	}
}
