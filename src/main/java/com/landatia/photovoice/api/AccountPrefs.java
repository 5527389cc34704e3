/*
 * Stores account, login and session data in the app's default shared preferences, with most keys
 * taken from string resources. The preferences object is fetched once and cached in a static
 * field. The session id lives only in memory and is lost when the process ends. logout removes
 * login keys and then calls clearSession for the session keys. Scan paths are stored as a JSON
 * array string.
 */
package com.landatia.photovoice.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.landatia.photovoice.R;
import com.landatia.photovoice.image.PhotoUtils;
import com.landatia.photovoice.image.WeiboTokenStore;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class AccountPrefs {

	/**
	 * Filled on first use by getPrefs and reused by every later call, whatever context is passed.
	 */
	private static SharedPreferences prefs = null;
	private static String sessionId = null;

	private static SharedPreferences getPrefs(Context context) {
		if (prefs == null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
		}
		return prefs;
	}

	/**
	 * Login state is judged only by whether the login name key exists, not by its value or by any
	 * token.
	 */
	public static boolean isLoggedIn(Context context) {
		return getPrefs(context).contains(
				context.getString(R.string.pref_login_name));
	}

	/**
	 * Returns null when no token is stored or the token is empty. A token with no stored expiry
	 * gets -1.
	 */
	public static TokenInfo getTokenInfo(Context context) {
		TokenInfo tokenInfo = null;
		SharedPreferences prefs = getPrefs(context);
		final String token = prefs.getString(
				context.getString(R.string.pref_token), null);
		final Long expires = prefs.getLong(
				context.getString(R.string.pref_token_expire), -1);

		if (!TextUtils.isEmpty(token)) {
			tokenInfo = new TokenInfo(token);
			tokenInfo.setExpires(expires);
		}

		return tokenInfo;
	}

	public static String getAccountName(Context context) {
		SharedPreferences prefs = getPrefs(context);
		return prefs.getString(context.getString(R.string.pref_account_name),
				context.getString(R.string.default_account_name));
	}

	public static String getDisplayName(Context context) {
		SharedPreferences prefs = getPrefs(context);
		return prefs.getString(context.getString(R.string.pref_display_name),
				context.getString(R.string.default_display_name));
	}

	public static String getAccessToken(Context context) {
		SharedPreferences prefs = getPrefs(context);
		return prefs
				.getString(context.getString(R.string.pref_access_token), null);
	}

	public static String getRefreshToken(Context context) {
		SharedPreferences prefs = getPrefs(context);
		return prefs.getString(context.getString(R.string.pref_refresh_token),
				null);
	}

	public static String getUserId(Context context) {
		SharedPreferences prefs = getPrefs(context);
		return prefs.getString(context.getString(R.string.pref_uid), null);
	}

	public static String getLoginName(Context context) {
		String loginName = getPrefs(context).getString(
				context.getString(R.string.pref_login_name), "");
		// An empty or missing login name falls back to the stored refresh token, which may itself
		// be null.
		return loginName.length() == 0 ? getRefreshToken(context) : loginName;
	}

	/**
	 * The context is unused; the value is whatever setSessionId last set in this process.
	 */
	public static String getSessionId(Context context) {
		return AccountPrefs.sessionId;
	}

	public static long getExpireTime(Context context) {
		return getPrefs(context).getLong(
				context.getString(R.string.pref_expires_at), -1);
	}

	public static void setSessionId(Context context, String sessionId) {
		AccountPrefs.sessionId = sessionId;
	}

	/**
	 * Removes the login keys, then the session keys, then the token held by WeiboTokenStore.
	 */
	public static void logout(Context context) {
		SharedPreferences prefs = getPrefs(context);
		prefs.edit()
				.remove(context.getString(R.string.pref_login_name))
				.remove(context.getString(R.string.pref_token))
				.remove(context.getString(R.string.pref_account_refresh_token))
				.remove(context.getString(R.string.pref_token_expire))
				.remove(context.getString(R.string.pref_password)).commit();

		// Remove session
		clearSession(context);
		
		WeiboTokenStore.clearToken(context);
	}

	/**
	 * Removes the stored session keys only; the in-memory value set by setSessionId is left as it
	 * is.
	 */
	public static void clearSession(Context context) {
		SharedPreferences prefs = getPrefs(context);
		prefs.edit()
				.remove(context.getString(R.string.pref_auto_login))
				.remove(context.getString(R.string.pref_uid))
				.remove(context.getString(R.string.pref_refresh_token))
				.remove(context.getString(R.string.pref_access_token))
				.remove(context.getString(R.string.pref_expires_at))
				.remove(context.getString(R.string.pref_session_id))
				.remove(context.getString(R.string.pref_session_token))
				.remove(context.getString(R.string.pref_session_token_expire)).commit();
	}

	public static void saveLoginName(Context context, String email) {
		putPref(context, context.getResources()
				.getString(R.string.pref_login_name), email);
	}

	public static void putPref(Context context, String key, String value) {
		getPrefs(context).edit().putString(key, value).commit();
	}

	/**
	 * token_type is stored under the session id key, and expires is stored as given, with no
	 * conversion.
	 */
	public static void saveSession(Context context, long expires,
			String token_type, String access_token, String refresh_token,
			String uid) {
		getPrefs(context).edit()
				.putString(context.getString(R.string.pref_access_token), access_token)
				.putLong(context.getString(R.string.pref_expires_at), expires)
				.putString(context.getString(R.string.pref_refresh_token), refresh_token)
				.putString(context.getString(R.string.pref_uid), uid)
				.putString(context.getString(R.string.pref_session_id), token_type).commit();
	}

	/**
	 * The password key is removed, not stored, and the reply's email is saved under the nickname
	 * key.
	 */
	public static void saveAccount(Context context, String loginName,
			TokenResponse result, String token, String password) {
		getPrefs(context)
				.edit()
				.putString(context.getString(R.string.pref_login_name), loginName)
				.putString("avatar", result.getAvatar())
				.putString(context.getString(R.string.pref_nickname), result.getEmail())
				.putString(context.getString(R.string.pref_account_uid), result.getUid())
				.putString(context.getString(R.string.pref_token), result.getToken())
				.putString(context.getString(R.string.pref_account_refresh_token), result.getRefreshToken())
				.putLong(context.getString(R.string.pref_token_expire), result.getExpiresAt())
				.remove(context.getString(R.string.pref_password))
				.putBoolean("has_pwd", result.isPasswordSet())
				.commit();
	}

	public static void saveNickname(Context context, String name) {
		putPref(context, context.getResources().getString(R.string.pref_nickname), name);
	}

	public static String getAvatar(Context context) {
		return getPrefs(context).getString("avatar", "");
	}

	public static CharSequence getNickname(Context context) {
		return getPrefs(context).getString(context.getString(R.string.pref_nickname), null);
	}

	public static boolean hasPassword(Context context) {
		// Defaults to true when saveAccount has never stored has_pwd.
		return getPrefs(context).getBoolean("has_pwd", true);
	}

	public static void saveAvatar(Context context, String photo) {
		putPref(context, "avatar", photo);
	}

	/**
	 * Builds a JSON array from the set in its iteration order and replaces the stored string; an
	 * empty set is stored as an empty array.
	 */
	public static boolean saveScanPaths(Context context, Set path) {
		JSONArray j = new JSONArray();
		String[] newAInfos = (String[]) path.toArray(new String[] {});
		for (int i = 0; i < newAInfos.length; i++) {
			try {
				j.put(i, newAInfos[i]);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return getPrefs(context).edit()
				.putString("scan_path", j.toString())
				.commit();
	}

	/**
	 * Returns null when nothing is stored or when the string does not parse as a JSON array. If an
	 * element fails getString, the loop ends and the paths read so far are returned.
	 */
	public static Set getScanPaths(Context context) {
		Set paths = null;
		String pref = getPrefs(context).getString("scan_path", null);
		if (pref != null) {
			try {
				JSONArray j = new JSONArray(pref);
				paths = new HashSet();
				for (int i = 0; i < j.length(); i++) {
					paths.add(j.getString(i));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return paths;
	}

	public static Set getScanPathsOrDefault(Context context) {
		Set paths = getScanPaths(context);
		// An empty or missing selection is replaced by the folders labelled DCIM, Camera or
		// 100ANDRO, and that default is saved so later calls read it back. If none match, an empty
		// array is saved and the search runs again on the next call.
		if (paths == null || paths.size() == 0) {
			paths = new HashSet();
			HashMap buckets = new HashMap();
			PhotoUtils.loadBucketNames(context, buckets);

			for (Object key : buckets.keySet()) {
				if (buckets.get(key).equals("DCIM")
						|| buckets.get(key).equals("Camera")
						|| buckets.get(key).equals("100ANDRO")) {
					paths.add(key);
				}
			}
			saveScanPaths(context, paths);
		}
		return paths;
	}

	/**
	 * Stores the auto-login flag, then returns getLoginName, so the refresh-token fallback applies
	 * here too.
	 */
	public static String setAutoLoginAndGetLoginName(Context context, boolean checked) {
		getPrefs(context).edit()
				.putBoolean(context.getString(R.string.pref_auto_login), checked)
				.commit();
		return getLoginName(context);
	}
}
