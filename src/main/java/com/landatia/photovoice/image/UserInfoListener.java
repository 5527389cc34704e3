/*
 * Runs after a Weibo sign-in and reads the uid, activity and mode kept by the WeiboAuthListener it
 * was built with. On a profile answer it binds or registers with the backend, records the session
 * in AccountPrefs, then asks the starting screen to refresh. On a failure it only logs and hides
 * that screen's progress on the UI thread. mode picks the screen class the activity is cast to.
 */
package com.landatia.photovoice.image;

import android.app.Activity;
import android.util.Log;

import com.landatia.photovoice.GalleryActivity;
import com.landatia.photovoice.ImagePagerActivity;
import com.landatia.photovoice.NamingActivity;
import com.landatia.photovoice.api.AccountPrefs;
import com.landatia.photovoice.api.ApiService;
import com.landatia.photovoice.api.TokenResponse;
import com.weibo.sdk.android.a_2;

import org.json.JSONObject;

/**
 * Completes a Weibo sign-in once the user's profile arrives: binds the Weibo account to the
 * signed-in app account, or registers an app account by Weibo, then tells the screen that
 * started the sign-in.
 */
class UserInfoListener implements com.weibo.sdk.android.net.g {

	private final WeiboAuthListener authListener;

	UserInfoListener(WeiboAuthListener authListener) {
		this.authListener = authListener;
	}

	@Override
	public void a(String json) {
		Activity activity = authListener.activity;
		try {
			JSONObject user = new JSONObject(json);
			// The token is read back from WeiboTokenStore, so it must have been saved before this
			// runs. A missing token makes the registration branch throw, and the catch below
			// handles that.
			a_2 token = WeiboTokenStore.loadToken(activity);
			String uid = String.valueOf(authListener.uid);
			ApiService api = ShareUtils.getApiClient(activity);
			boolean bound;
			// A signed-in app account gets the Weibo account attached. Otherwise a new app account
			// is created from the Weibo profile and saved under its screen name, with no password.
			if (AccountPrefs.isLoggedIn(activity)) {
				bound = api.bindWeibo(uid, token);
			} else {
				String screenName = user.getString("screen_name");
				TokenResponse response = api.registerByWeibo(uid, screenName,
						user.optString("profile_image_url"), token.b(),
						String.valueOf(token.d()));
				bound = response.isSuccess();
				if (bound) {
					AccountPrefs.saveAccount(activity, screenName, response,
							response.getToken(), null);
				}
			}
			if (bound) {
				// The session is saved only after a successful bind or registration. Any exception
				// skips this step but still falls through to the refresh below.
				AccountPrefs.saveSession(activity, token.d(), null, token.b(), null, uid);
			}
		} catch (Exception e) {
			Log.w("photovoice.UserInfoListener", "weibo binding failed", e);
		}

		// requestRefresh is called directly, not through runOnUiThread as the failure path does,
		// so it runs on the thread that delivered this callback. Modes without a case get no
		// notice.
		switch (authListener.mode) {
		case 2:
			((GalleryActivity) activity).requestRefresh();
			break;
		case 3:
			((NamingActivity) activity).requestRefresh();
			break;
		case 4:
			((ImagePagerActivity) activity).requestRefresh();
			break;
		}
	}

	@Override
	public void a(com.weibo.sdk.android.l e) {
		Log.w("photovoice.UserInfoListener", "weibo profile failed", e);
		final Activity activity = authListener.activity;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// Only modes 2 and 4 have a progress to dismiss here; mode 3 gets nothing on
				// failure.
				if (authListener.mode == 2) {
					((GalleryActivity) activity).dismissProgress();
				} else if (authListener.mode == 4) {
					((ImagePagerActivity) activity).dismissProgress();
				}
			}
		});
	}
}
