/*
 * Account settings screen: it shows the signed-in name and avatar from AccountPrefs and sends each
 * row tap to another screen, the store page, feedback or logout. The profile is filled in during
 * onCreate and again on every resume. onResume closes the screen once ShareUtils reports no
 * session, so after logout or a lost session the user never sees stale account data.
 */
package com.landatia.photovoice;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.landatia.photovoice.api.AccountPrefs;
import com.landatia.photovoice.image.PhotoUtils;
import com.landatia.photovoice.image.ShareUtils;

public class AccountActivity extends Activity implements View.OnClickListener {
	private TextView nameView;
	private ImageView avatarView;

	private void refreshProfile() {
		nameView.setText(AccountPrefs.getLoginName(this));

		String avatar = AccountPrefs.getAvatar(this);
		String avatarId = AccountPrefs.getUserId(this);
		// The avatar source falls back in order: the stored avatar string, then the user id, then
		// the bundled placeholder. Both strings go to the shared image loader from BaseActivity.
		if (!TextUtils.isEmpty(avatar)) {
			BaseActivity.getImageLoader(this).loadImage(avatar, avatarView);
		} else if (!TextUtils.isEmpty(avatarId)) {
			BaseActivity.getImageLoader(this).loadImage(avatarId, avatarView);
		} else {
			avatarView.setImageResource(R.drawable.setting_user_photo);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.set_root: {
			Intent intent = new Intent(this, ScanPathActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.smart_naming: {
			Intent intent = new Intent(this, NamingActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.about_us: {
			Intent intent = new Intent(this, AboutUsActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.recommend: {
			// Builds a store link for this app's own package. If PhotoUtils says nothing can open
			// it, a toast is shown instead of starting an activity that would throw for having no
			// handler.
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			if (PhotoUtils.canOpenUrl(this, uri.toString())) {
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(goToMarket);
			} else {
				Toast.makeText(this, R.string.cannot_goto_market,
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
		case R.id.feedback: {
			com.umeng.fb.b_2.b();
			com.umeng.fb.b_2.a(this);
			break;
		}
		case R.id.logout: {
			// Bound share data is cleared before logging out, and the activity then finishes
			// itself.
			if (ShareUtils.isBound(this)) {
				ShareUtils.resetData(this);
			}
			ShareUtils.logout(this);

			finish();
			break;
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_account);

		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.smart_naming).setOnClickListener(this);
		findViewById(R.id.set_root).setOnClickListener(this);
		findViewById(R.id.about_us).setOnClickListener(this);
		findViewById(R.id.recommend).setOnClickListener(this);
		findViewById(R.id.feedback).setOnClickListener(this);
		findViewById(R.id.logout).setOnClickListener(this);

		nameView = (TextView) findViewById(R.id.login_name);
		avatarView = (ImageView) findViewById(R.id.avatar);

		refreshProfile();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (!ShareUtils.hasSession(this)) {
			finish();
		} else {
			refreshProfile();
		}
	}
}
