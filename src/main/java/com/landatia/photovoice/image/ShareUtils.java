/*
 * Static entry points for the account and Weibo flows, each a thin step over ApiService,
 * AccountPrefs or WeiboTokenStore. A successful login or registration is saved to AccountPrefs
 * before the response is returned, so callers can read the account right away. Weibo state lives
 * in two places: isLoggedIn reads the token in WeiboTokenStore, and isBound reads the access token
 * in AccountPrefs. loadWeiboFriends answers through a callback and writes friends through the
 * ContentResolver.
 */
package com.landatia.photovoice.image;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.landatia.photovoice.api.AccountPrefs;
import com.landatia.photovoice.api.ApiClient;
import com.landatia.photovoice.api.ApiService;
import com.landatia.photovoice.api.EventIdResponse;
import com.landatia.photovoice.api.TokenInfo;
import com.landatia.photovoice.api.TokenResponse;
import com.landatia.photovoice.models.WeiboFriendTable;
import com.weibo.sdk.android.a_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's account and sharing front: the backend account (login, registration, password,
 * device), the Weibo sign-in and friends, and the network state.
 */
public class ShareUtils {
	private static final String TAG = "photovoice.ShareUtils";

	public static ApiService getApiClient(Context context) {
		return ApiClient.getDefaultInstance(context);
	}

	/** Logs in; a successful answer is stored as the account. */
	public static TokenResponse login(Context context, String loginName,
			String password) throws JSONException {
		TokenResponse response = getApiClient(context).login(loginName, password);
		if (response.isSuccess()) {
			// Only a successful answer is saved, together with the password, so a failed login
			// leaves the stored account untouched.
			AccountPrefs.saveAccount(context, loginName, response,
					response.getToken(), password);
		}
		return response;
	}

	/** Registers an email account; the email is the login name. An empty avatar sends none. */
	public static TokenResponse registerUser(Context context, String emailName,
			String email, String password, String avatar) throws JSONException {
		// emailName is sent to the backend, but the account is saved under email, the name that
		// later logins use.
		TokenResponse response = getApiClient(context).register(emailName,
				email, password, TextUtils.isEmpty(avatar) ? null : Uri.parse(avatar), null);
		if (response.isSuccess()) {
			AccountPrefs.saveAccount(context, email, response,
					response.getToken(), password);
		}
		return response;
	}

	/** Asks the backend to reset the password of the account with this email. */
	public static boolean resetPassword(Context context, String email)
			throws JSONException {
		return getApiClient(context).resetPassword(email);
	}

	/** Changes the password; a null old password is not sent. */
	public static boolean changePassword(Context context, String oldPassword,
			String newPassword) throws JSONException {
		return getApiClient(context).changePassword(oldPassword, newPassword);
	}

	/** Whether an app account is signed in. */
	public static boolean hasSession(Context context) {
		return AccountPrefs.isLoggedIn(context);
	}

	/** Whether a valid Weibo token is stored. */
	public static boolean isLoggedIn(Context context) {
		a_2 token = WeiboTokenStore.loadToken(context);
		// With no stored token this returns false without calling a().
		return token != null && token.a();
	}

	/** Whether a Weibo account is bound to the app account. */
	public static boolean isBound(Context context) {
		// Reads AccountPrefs, not WeiboTokenStore, so isBound and isLoggedIn check separate
		// stores.
		return !TextUtils.isEmpty(AccountPrefs.getAccessToken(context));
	}

	/** Clears the stored Weibo binding and session; local only. */
	public static void resetData(Context context) {
		AccountPrefs.clearSession(context);
	}

	/** Forgets the account and the Weibo token; local only. */
	public static void logout(Context context) {
		AccountPrefs.logout(context);
	}

	public static TokenInfo getAccountInfo(Context context) {
		return AccountPrefs.getTokenInfo(context);
	}

	public static boolean isNetworkConnected(Context context) {
		// getActiveNetworkInfo returns null when no network is active, which counts as offline
		// here; a network that is still connecting also counts as offline.
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Registers this device with the backend and keeps the id it gets as the session id. Runs on
	 * a worker thread; a failure is logged and retried at the next start.
	 */
	public static void reportDeviceInfo(Context context) {
		try {
			String udid = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			EventIdResponse response = getApiClient(context).registerDevice(
					Build.MODEL, Build.VERSION.RELEASE, "", "", udid);
			// A null or failed answer leaves the earlier session id in place.
			if (response != null && response.isSuccess()) {
				AccountPrefs.setSessionId(context, response.getId());
			}
		} catch (Exception e) {
			Log.w(TAG, "device registration failed", e);
		}
	}

	/**
	 * Adds the signed-in Weibo user's friends, from the given cursor, to the local friends table
	 * that the mention list reads. Friends already there are kept. The Weibo API knows the user
	 * from the token, so the uid goes unused.
	 */
	public static void loadWeiboFriends(final Context context, long uid, int cursor) {
		a_2 token = WeiboTokenStore.loadToken(context);
		// With no stored token nothing is requested and nothing is written; an expired token is
		// still sent.
		if (token == null) {
			return;
		}
		new com.weibo.sdk.android.a.a(token).friends(cursor,
				new com.weibo.sdk.android.net.g() {
					@Override
					public void a(String json) {
						try {
							// The answer is parsed as an object whose users array is stored. A
							// JSONException part way through keeps the friends already inserted,
							// since each insert stands on its own.
							saveWeiboFriends(context.getContentResolver(),
									new JSONObject(json).getJSONArray("users"));
						} catch (JSONException e) {
							Log.w(TAG, "bad friends answer", e);
						}
					}

					@Override
					public void a(com.weibo.sdk.android.l e) {
						Log.w(TAG, "cannot load friends", e);
					}
				});
	}

	/**
	 * Inserts only users whose id has no row yet, with one query per user, and never updates the
	 * screen name of a known friend. The id is stored as a number but looked up as its decimal
	 * text in the uid=? selection.
	 */
	private static void saveWeiboFriends(ContentResolver resolver, JSONArray users)
			throws JSONException {
		for (int i = 0; i < users.length(); i++) {
			JSONObject user = users.getJSONObject(i);
			String friendUid = String.valueOf(user.getLong("id"));
			Cursor c = resolver.query(WeiboFriendTable.CONTENT_URI,
					new String[] { "_id" }, "uid=?", new String[] { friendUid }, null);
			// A null cursor counts as unknown, so the user is inserted.
			boolean known = c != null && c.moveToFirst();
			if (c != null) {
				c.close();
			}
			if (!known) {
				ContentValues values = new ContentValues();
				values.put("uid", user.getLong("id"));
				values.put("screen_name", user.getString("screen_name"));
				resolver.insert(WeiboFriendTable.CONTENT_URI, values);
			}
		}
	}
}
