// Stand-in for the Weibo SDK's request error (com.weibo.sdk.android.l).
package com.weibo.sdk.android;

public class l extends Exception {

	public l(String message) {
		super(message);
	}
}
