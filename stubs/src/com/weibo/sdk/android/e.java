// Stand-in for the Weibo SDK's client handle (com.weibo.sdk.android.e): handed to the sign-in stand-in,
// which needs nothing from it.
package com.weibo.sdk.android;

public class e {

	private e() {
	}

	/**
	 * appKey and redirectUrl are dropped, where the Weibo SDK keeps them to build its sign-in
	 * request, so a wrong key or URL goes unnoticed here.
	 */
	public static e a(String appKey, String redirectUrl) {
		return new e();
	}
}
