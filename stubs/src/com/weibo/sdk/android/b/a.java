// Stand-in for the Weibo SDK's sign-in handler (com.weibo.sdk.android.b.a): a sign-in service that is not
// rebuilt here. It opens no screen: the device's account is signed in at once with a token WeiboStandIn issues.
package com.weibo.sdk.android.b;

import android.app.Activity;
import android.content.Intent;

import com.weibo.sdk.android.WeiboStandIn;
import com.weibo.sdk.android.e;
import com.weibo.sdk.android.g;

public class a {

	public a(Activity activity, e client) {
	}

	/** Signs in and tells the listener, on the calling thread. */
	public void a(g listener) {
		listener.a(WeiboStandIn.signIn());
	}

	/** Activity results: the stand-in starts no activity, so none is its own. */
	public void a(int requestCode, int resultCode, Intent data) {
	}
}
