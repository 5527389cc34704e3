// Stand-in for the Weibo SDK's sign-in listener (com.weibo.sdk.android.g).
package com.weibo.sdk.android;

import android.os.Bundle;

public interface g {

	/** Signed in: strings uid, access_token and expires_in (seconds). */
	void a(Bundle values);

	/** The sign-in screen failed. */
	void a(k error);

	/** The sign-in was cancelled. */
	void a();

	/** The sign-in failed. */
	void a(l exception);
}
