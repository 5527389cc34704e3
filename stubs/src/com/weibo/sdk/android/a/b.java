// Stand-in for the Weibo SDK's users API (com.weibo.sdk.android.a.b): users/show answers a profile from
// WeiboStandIn (the signed-in user's, for the uid the sign-in gave). No network; answers come on a worker thread.
package com.weibo.sdk.android.a;

import com.weibo.sdk.android.WeiboStandIn;
import com.weibo.sdk.android.a_2;
import com.weibo.sdk.android.net.g;

public class b {

	private final a_2 token;

	public b(a_2 token) {
		this.token = token;
	}

	/** users/show: {"id", "idstr", "screen_name", "name", "profile_image_url"}. */
	public void a(final long uid, g listener) {
		WeiboStandIn.answer(token, listener, new WeiboStandIn.Request() {
			public Object run(long me) throws org.json.JSONException {
				return WeiboStandIn.profile(uid);
			}
		});
	}
}
