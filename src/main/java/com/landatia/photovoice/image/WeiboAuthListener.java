/*
 * Handles Weibo SDK callbacks for an activity. a(Bundle) parses uid, access_token and expires_in
 * into an a_2 token. Only when token.a() returns true does it store the token, run
 * WeiboHelper.checkFollowed on a new thread and request the user's info through a
 * UserInfoListener. Two other callbacks show their message in a long toast, and a() does nothing.
 */
package com.landatia.photovoice.image;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.weibo.sdk.android.a_2;

public class WeiboAuthListener implements com.weibo.sdk.android.g {

	Activity activity;

	int mode;

	private a_2 token;

	long uid;

	public WeiboAuthListener(Activity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public void a(Bundle values) {
		// Long.parseLong throws NumberFormatException if uid is missing or not numeric, and the
		// rest of the method is then skipped.
		uid = Long.parseLong(values.getString("uid"));
		String mAccessToken = values.getString("access_token");
		String mExpiresIn = values.getString("expires_in");
		token = new a_2(mAccessToken, mExpiresIn);
		if (token.a()) {
			WeiboTokenStore.saveToken(activity, token);
			Thread thread = new Thread(new Runnable() {
				public void run() {
					WeiboHelper.checkFollowed(activity, uid);
				}
			});
			thread.start();

			com.weibo.sdk.android.a.b weiboapi = new com.weibo.sdk.android.a.b(token);
			weiboapi.a(uid, new UserInfoListener(this));
		}

	}

	@Override
	public void a(com.weibo.sdk.android.k error) {
		Toast.makeText(activity, "Auth error : " + error.getMessage(),
				Toast.LENGTH_LONG).show();
	}

	@Override
	public void a() {
	}

	@Override
	public void a(com.weibo.sdk.android.l exception) {
		Toast.makeText(activity, "Auth exception : " + exception.getMessage(),
				Toast.LENGTH_LONG).show();
	}

}
