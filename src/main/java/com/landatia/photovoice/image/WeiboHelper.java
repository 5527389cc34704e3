/*
 * Weibo follow helpers that share a static followed flag. checkFollowed loads the stored token
 * and, when one exists, sends a request for uid and followTargetUid, then sets the flag from
 * target.followed_by in the JSON reply. showFollowDialog sends a request for followTargetUid when
 * the box is ticked on OK, and sets the flag to true when the string callback fires. isFollowed
 * returns the flag, which stays false until one of those callbacks sets it.
 */
package com.landatia.photovoice.image;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.weibo.sdk.android.a_2;
import com.landatia.photovoice.R;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiboHelper {

	/**
	 * The account id used by both the dialog's request and checkFollowed, assigned in the static
	 * block below.
	 */
	static long followTargetUid;

	static {
		followTargetUid = 2816203713L;
	};

	static boolean followed;

	public static void showFollowDialog(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with no parent, because the builder attaches the view to the dialog.
		final View layout = inflater.inflate(R.layout.weibo_follow, null);
		final CheckBox checkbox = (CheckBox) layout.findViewById(R.id.weibo);
		builder.setTitle(R.string.follow_us);
		builder.setView(layout);
		builder.setCancelable(false);
		// The token is loaded when the dialog is built, not when OK is pressed.
		final a_2 token = WeiboTokenStore
				.loadToken(context);
		builder.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// An unticked box closes the dialog without sending any request.
						boolean followUs = checkbox.isChecked();
						if (followUs) {
							com.weibo.sdk.android.a.a friendship = new com.weibo.sdk.android.a.a(
									token);
							friendship.a(followTargetUid, null,
									new com.weibo.sdk.android.net.g() {
								@Override
								public void a(com.weibo.sdk.android.l arg0) {
								}

								@Override
								public void a(String arg0) {
									followed = true;
								}
							});
						}
					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}

	/** Checks whether the given user is followed by the target account. */
	public static void checkFollowed(final Context context, long uid) {
		final a_2 token = WeiboTokenStore
				.loadToken(context);
		// No stored token means no request, and followed keeps its current value.
		if (token != null) {
			com.weibo.sdk.android.a.a friendship = new com.weibo.sdk.android.a.a(token);
			friendship.a(uid, followTargetUid,
					new com.weibo.sdk.android.net.g() {

						@Override
						public void a(String arg0) {
							try {
								JSONObject object = new JSONObject(arg0);
								JSONObject target = object
										.getJSONObject("target");
								// If the reply lacks target or followed_by, the JSONException is
								// printed and followed is left unchanged.
								followed = target.getBoolean("followed_by");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void a(com.weibo.sdk.android.l arg0) {
						}
					});
		}

	}

	public static boolean isFollowed() {
		return followed;
	}

	private static com.weibo.sdk.android.e weiboClient;

	/**
	 * Created on the first call and reused for every later call.
	 */
	public static com.weibo.sdk.android.e getWeiboClient() {
		if (weiboClient == null) {
			weiboClient = com.weibo.sdk.android.e.a(
					"", "http://app.example/connect/sina/callback");
		}
		return weiboClient;
	}

}
