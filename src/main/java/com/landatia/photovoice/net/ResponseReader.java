/*
 * An immutable pair of status and body. Its constructor is package-private, so only the net
 * package creates one, and callers decide for themselves whether the status means success.
 */
package com.landatia.photovoice.net;

/**
 * The answer to an ApiRequest: the HTTP status and the whole body (the error body for a status of
 * 400 and above).
 */
public class ResponseReader {

	private final int statusCode;
	private final String body;

	ResponseReader(int statusCode, String body) {
		this.statusCode = statusCode;
		this.body = body;
	}

	public int getStatusCode() {
		return statusCode;
	}

	/** Never null; empty when the server sent no body. */
	public String getBody() {
		return body;
	}
}
