/*
 * Parses a login or registration reply into account data and optional Weibo link data. Fields are
 * read only when isSuccess is true. token, expire, uid, refresh_token and has_pwd are required;
 * email_name, avatar and email default to empty strings. The weibo fields are read only when
 * weibo_uid is present. AccountPrefs.saveAccount copies several of these values into preferences.
 */
package com.landatia.photovoice.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * API response carrying the login token and account info.
 * 
 */
public class TokenResponse extends ApiResponse {

	/** The token. */
	private String token;
	private String refreshToken;
	private String emailName;
	private String email;
	private String uid;
	private String avatar;
	/**
	 * The expire field as given. isValid compares it with System.currentTimeMillis, so it is
	 * treated as epoch milliseconds.
	 */
	private long expiresAt;
	private boolean passwordSet;

	private boolean weiboLinked;
	private String weiboUid;
	private String weiboName;
	private String weiboScreenName;
	private String weiboAvatar;
	private String weiboToken;
	/**
	 * Kept in the reply's string form, not parsed to a number.
	 */
	private String weiboExpiresIn;

	/**
	 * Parses the token JSON object to response.
	 * 
	 * @param json
	 *            the json
	 * @throws JSONException
	 *             the JSON exception
	 */
	public TokenResponse(JSONObject json) throws JSONException {
		super(json);

		if (isSuccess()) {
			setToken(json.getString("token"));
			setExpiresAt(json.getLong("expire"));
			setUid(json.getString("uid"));
			setRefreshToken(json.getString("refresh_token"));
			setEmailName(json.has("email_name") ? json
					.getString("email_name") : "");
			setAvatar(json.has("avatar") ? json
					.getString("avatar") : "");
			setEmail(json.has("email") ? json.getString("email") : "");
			setPasswordSet(json.getBoolean("has_pwd"));

			// weibo_uid alone decides the link. Once it is present, every other weibo field must
			// also be present, or JSONException is thrown.
			if (json.has("weibo_uid")) {
				setWeiboLinked(true);
				setWeiboUid(json.getString("weibo_uid"));
				setWeiboName(json.getString("weibo_name"));
				setWeiboScreenName(json.getString("weibo_screen_name"));
				setWeiboAvatar(json.getString("weibo_avatar"));
				setWeiboToken(json.getString("weibo_token"));
				setWeiboExpiresIn(json.getString("weibo_expires_in"));
			} else {
				setWeiboLinked(false);
			}
		}
	}

	public String getToken() {
		return token;
	}

	private void setToken(String token) {
		this.token = token;
	}

	/**
	 * Unlike the core fields, the weibo setters are public, so callers can change them after
	 * parsing.
	 */
	public void setWeiboUid(String uid) {
		this.weiboUid = uid;
	}

	public void setWeiboLinked(boolean linked) {
		weiboLinked = linked;
	}

	public void setWeiboScreenName(String weiboScreenName) {
		this.weiboScreenName = weiboScreenName;
	}

	public boolean isPasswordSet() {
		return passwordSet;
	}

	public long getExpiresAt() {
		return expiresAt;
	}

	public void setWeiboAvatar(String weiboAvatar) {
		this.weiboAvatar = weiboAvatar;
	}

	public String getUid() {
		return uid;
	}

	public void setWeiboToken(String weiboToken) {
		this.weiboToken = weiboToken;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setWeiboExpiresIn(String weiboExpiresIn) {
		this.weiboExpiresIn = weiboExpiresIn;
	}

	public String getEmailName() {
		return emailName;
	}

	public void setWeiboName(String weiboName) {
		this.weiboName = weiboName;
	}

	public String getEmail() {
		return email;
	}

	public String getWeiboUid() {
		return weiboUid;
	}

	public String getWeiboScreenName() {
		return weiboScreenName;
	}

	public String getWeiboAvatar() {
		return weiboAvatar;
	}

	public String getWeiboToken() {
		return weiboToken;
	}

	public String getWeiboExpiresIn() {
		return weiboExpiresIn;
	}

	public boolean isWeiboLinked() {
		return weiboLinked;
	}

	public String getWeiboName() {
		return weiboName;
	}

	private void setPasswordSet(boolean pwd) {
		passwordSet = pwd;
	}

	private void setExpiresAt(long expire) {
		expiresAt = expire;
	}

	private void setUid(String uid) {
		this.uid = uid;
	}

	private void setRefreshToken(String token) {
		refreshToken = token;
	}

	private void setEmailName(String name) {
		this.emailName = name;
	}

	private void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getAvatar() {
		return avatar;
	}

	private void setEmail(String email) {
		this.email = email;
	}

	/**
	 * True for a successful reply whose token is set and has not expired (expire is in ms).
	 */
	public boolean isValid() {
		// A failed reply never passes. If now is 5000 ms, an expire of 5000 fails and 5001 passes,
		// and an empty token fails whatever its expiry.
		return isSuccess() && token != null && token.length() > 0
				&& expiresAt > System.currentTimeMillis();
	}
}
