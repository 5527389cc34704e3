/*
 * Content URI of the provider's event_members table, plus the _id and _count names from
 * BaseColumns.
 */
package com.landatia.photovoice.models;

import android.net.Uri;
import android.provider.BaseColumns;

public final class EventMemberTable implements BaseColumns {
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.landatia.photovoice.providers.VoiceAlbumProvider/event_members");

}
