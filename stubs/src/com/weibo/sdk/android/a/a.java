// Stand-in for the Weibo SDK's friendships API (com.weibo.sdk.android.a.a): follow state kept in memory by
// WeiboStandIn, for the user the token was issued to. No network; answers come on a worker thread.
package com.weibo.sdk.android.a;

import com.weibo.sdk.android.WeiboStandIn;
import com.weibo.sdk.android.a_2;
import com.weibo.sdk.android.net.g;

import org.json.JSONObject;

public class a {

	private final a_2 token;

	public a(a_2 token) {
		this.token = token;
	}

	/** friendships/create: the token's user follows uid. Answers the followed user's profile. */
	public void a(final long uid, final String screenName, g listener) {
		WeiboStandIn.answer(token, listener, new WeiboStandIn.Request() {
			public Object run(long me) throws org.json.JSONException {
				WeiboStandIn.follow(me, uid, screenName);
				return WeiboStandIn.profile(uid);
			}
		});
	}

	/** friendships/show: whether source and target follow each other, seen from each side. */
	public void a(final long sourceId, final long targetId, g listener) {
		WeiboStandIn.answer(token, listener, new WeiboStandIn.Request() {
			public Object run(long me) throws org.json.JSONException {
				boolean sourceFollows = WeiboStandIn.follows(sourceId, targetId);
				boolean targetFollows = WeiboStandIn.follows(targetId, sourceId);
				JSONObject source = WeiboStandIn.profile(sourceId);
				source.put("following", sourceFollows);
				source.put("followed_by", targetFollows);
				JSONObject target = WeiboStandIn.profile(targetId);
				target.put("following", targetFollows);
				target.put("followed_by", sourceFollows);
				JSONObject answer = new JSONObject();
				answer.put("source", source);
				answer.put("target", target);
				return answer;
			}
		});
	}

	/**
	 * friendships/friends: the users the token's user follows, from index cursor on, all in one page:
	 * {"users": [profile, ...], "next_cursor": 0}.
	 */
	public void friends(final int cursor, g listener) {
		WeiboStandIn.answer(token, listener, new WeiboStandIn.Request() {
			public Object run(long me) throws org.json.JSONException {
				JSONObject answer = new JSONObject();
				answer.put("users", WeiboStandIn.friends(me, cursor));
				answer.put("next_cursor", 0);
				return answer;
			}
		});
	}
}
