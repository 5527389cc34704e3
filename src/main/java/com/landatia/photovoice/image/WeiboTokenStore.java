/*
 * Persists the Weibo token as two entries in a private preferences file. loadToken rebuilds an a_2
 * from them and passes the seconds left until the stored expiry as the second constructor
 * argument.
 */
package com.landatia.photovoice.image;

import android.content.Context;
import android.content.SharedPreferences;

import com.weibo.sdk.android.a_2;

/**
 * Keeps the Weibo access token between runs: its text and its expiry time (ms).
 */
public class WeiboTokenStore {
	private static final String PREFS_NAME = "weibo_token";
	private static final String KEY_TOKEN = "access_token";
	private static final String KEY_EXPIRES_AT = "expires_at";

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static void saveToken(Context context, a_2 token) {
		// commit writes synchronously, so a loadToken right after this sees the new token.
		getPrefs(context).edit().putString(KEY_TOKEN, token.b())
				.putLong(KEY_EXPIRES_AT, token.d()).commit();
	}

	/** Returns null when no token is stored; an expired token is returned as such. */
	public static a_2 loadToken(Context context) {
		SharedPreferences prefs = getPrefs(context);
		String token = prefs.getString(KEY_TOKEN, null);
		if (token == null) {
			return null;
		}
		long expiresAt = prefs.getLong(KEY_EXPIRES_AT, 0);
		// Example: a token expiring 3,600,000 ms from now is rebuilt with "3600". An expired one
		// gives a negative count, and a missing expiry, read as 0, gives a large negative one.
		return new a_2(token,
				String.valueOf((expiresAt - System.currentTimeMillis()) / 1000));
	}

	public static void clearToken(Context context) {
		getPrefs(context).edit().remove(KEY_TOKEN).remove(KEY_EXPIRES_AT).commit();
	}
}
