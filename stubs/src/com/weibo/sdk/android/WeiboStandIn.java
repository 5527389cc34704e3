// The Weibo stand-in's own service (not a class of the SDK): the tokens it has issued and who follows whom,
// kept in memory. No network: the sign-in, users and friendships stand-ins answer from here.
package com.weibo.sdk.android;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class WeiboStandIn {

	/** The one account that signs in on this device. */
	static final long DEVICE_UID = 1000000001L;
	static final long TOKEN_SECONDS = 30L * 24 * 3600;

	/**
	 * Sign-ins, names and follows live only in this process's memory, so a restart forgets them
	 * all and a token kept from before it gets "unknown access token". The Weibo service keeps
	 * them on its servers.
	 */
	private static final Map<String, Long> tokens = new HashMap<String, Long>();
	private static final Map<Long, String> names = new HashMap<Long, String>();
	private static final Map<Long, Set<Long>> follows = new HashMap<Long, Set<Long>>();

	/** A request answered for the token's user (me). */
	public interface Request {
		Object run(long me) throws l, JSONException;
	}

	private WeiboStandIn() {
	}

	/** Signs the device's account in with a newly issued token, in the sign-in Bundle's form. */
	public static synchronized Bundle signIn() {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, DEVICE_UID);
		Bundle values = new Bundle();
		values.putString("uid", String.valueOf(DEVICE_UID));
		values.putString("access_token", token);
		values.putString("expires_in", String.valueOf(TOKEN_SECONDS));
		return values;
	}

	/** The user the token was issued to. */
	static synchronized long userOf(a_2 token) throws l {
		if (token == null || !token.a())
			throw new l("no valid access token");
		Long uid = tokens.get(token.b());
		if (uid == null)
			throw new l("unknown access token");
		return uid.longValue();
	}

	/** Answers the request on a worker thread, as a call over the network would: JSON text or an error. */
	public static void answer(final a_2 token, final com.weibo.sdk.android.net.g listener, final Request request) {
		new Thread(new Runnable() {
			public void run() {
				String response;
				try {
					response = String.valueOf(request.run(userOf(token)));
				} catch (l e) {
					listener.a(e);
					return;
				} catch (JSONException e) {
					listener.a(new l(e.getMessage()));
					return;
				}
				listener.a(response);
			}
		}).start();
	}

	/** A user's profile; a user the stand-in has no name for is called "user" + uid. */
	public static synchronized JSONObject profile(long uid) throws JSONException {
		String name = names.get(uid);
		// Every uid gets a profile here, with a made-up name, whereas the Weibo service answers an
		// error for a user that does not exist.
		if (name == null)
			name = "user" + uid;
		JSONObject user = new JSONObject();
		user.put("id", uid);
		user.put("idstr", String.valueOf(uid));
		user.put("screen_name", name);
		user.put("name", name);
		// the stand-in holds no pictures
		user.put("profile_image_url", "");
		return user;
	}

	/** source follows target; a given screen name is kept as the target's name. */
	public static synchronized void follow(long source, long target, String screenName) {
		// The screen name is only stored as the target's name, and uid alone picks whom to follow.
		// The Weibo friendships/create call instead takes uid or screen_name as two ways of naming
		// the one user to follow.
		if (screenName != null && screenName.length() > 0)
			names.put(target, screenName);
		Set<Long> followed = follows.get(source);
		if (followed == null) {
			followed = new LinkedHashSet<Long>();
			follows.put(source, followed);
		}
		// Following someone already followed changes nothing here and still answers with a
		// profile, whereas the Weibo service answers an error for it.
		followed.add(target);
	}

	public static synchronized boolean follows(long source, long target) {
		Set<Long> followed = follows.get(source);
		return followed != null && followed.contains(target);
	}

	/** The users that uid follows, in the order followed, from index cursor on. */
	public static synchronized JSONArray friends(long uid, int cursor) throws JSONException {
		Set<Long> followed = follows.get(uid);
		List<Long> all = followed == null ? new ArrayList<Long>() : new ArrayList<Long>(followed);
		JSONArray users = new JSONArray();
		for (int i = Math.max(cursor, 0); i < all.size(); i++)
			users.put(profile(all.get(i)));
		return users;
	}
}
