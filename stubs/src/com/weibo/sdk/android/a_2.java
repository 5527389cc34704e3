// Stand-in for the Weibo SDK's access token (com.weibo.sdk.android.a_2): the token text and when it expires.
package com.weibo.sdk.android;

public class a_2 {

	private final String token;
	private final long expiresAt;

	/** expiresIn is in seconds from now; a missing or unreadable value gives an expired token. */
	public a_2(String token, String expiresIn) {
		this.token = token;
		long seconds;
		try {
			seconds = Long.parseLong(expiresIn);
		} catch (NumberFormatException e) {
			seconds = 0;
		}
		expiresAt = System.currentTimeMillis() + seconds * 1000L;
	}

	/** True while the token is set and not expired. */
	public boolean a() {
		return token != null && token.length() > 0 && System.currentTimeMillis() < expiresAt;
	}

	/** The token text. */
	public String b() {
		return token;
	}

	/** The expiry, in ms since the epoch. */
	public long d() {
		return expiresAt;
	}
}
