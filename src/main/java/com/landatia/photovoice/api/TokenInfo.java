/*
 * Pairs a stored login token with its expiry, as built by AccountPrefs.getTokenInfo, which sets
 * expires to -1 when no expiry is saved. The token is fixed at construction, while expires is set
 * afterwards.
 */
package com.landatia.photovoice.api;

/**
 * The Class TokenInfo.
 */
public class TokenInfo {

	/** The token. */
	private final String token;

	/** The expires. */
	private Long expires;

	/**
	 * Instantiates a new token info.
	 * 
	 * @param token
	 *            the token
	 */
	public TokenInfo(String token) {
		this.token = token;
	}

	/**
	 * Gets the token.
	 * 
	 * @return the token
	 */
	public String getToken() {
		return this.token;
	}

	/**
	 * Sets the expires.
	 * 
	 * @param expires
	 *            the new expires
	 */
	public void setExpires(Long expires) {
		this.expires = expires;
	}
}
