/*
 * Provider URI for share_members rows, one per photo when ContentRepository saves a share with
 * photos.
 */
package com.landatia.photovoice.models;

import android.net.Uri;
import android.provider.BaseColumns;

public final class ShareMemberTable implements BaseColumns {
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.landatia.photovoice.providers.VoiceAlbumProvider/share_members");

}
