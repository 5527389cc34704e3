/*
 * Provider URI for the weibo_friends table, with _id and _count column names from BaseColumns.
 */
package com.landatia.photovoice.models;

import android.net.Uri;
import android.provider.BaseColumns;

public final class WeiboFriendTable implements BaseColumns {
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.landatia.photovoice.providers.VoiceAlbumProvider/weibo_friends");

}
