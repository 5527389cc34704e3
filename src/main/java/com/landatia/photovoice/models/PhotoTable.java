/*
 * Provider URI for the photos table, reusing MediaStore image column names such as DATA.
 */
package com.landatia.photovoice.models;

import android.net.Uri;
import android.provider.MediaStore;

public final class PhotoTable implements MediaStore.Images.ImageColumns {
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.landatia.photovoice.providers.VoiceAlbumProvider/photos");

}
