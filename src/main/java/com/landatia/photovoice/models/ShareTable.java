/*
 * Provider URI for the shares table that ContentRepository inserts, updates, deletes and queries.
 */
package com.landatia.photovoice.models;

import android.net.Uri;
import android.provider.BaseColumns;

public final class ShareTable implements BaseColumns {
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.landatia.photovoice.providers.VoiceAlbumProvider/shares");

}
