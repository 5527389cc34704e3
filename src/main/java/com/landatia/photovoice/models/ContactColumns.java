/*
 * Holds the content URI of the contacts table in the app's provider; _ID and _COUNT come from
 * BaseColumns.
 */
package com.landatia.photovoice.models;

import android.net.Uri;
import android.provider.BaseColumns;

public final class ContactColumns implements BaseColumns {
    public static final Uri CONTENT_URI =
            Uri.parse("content://com.landatia.photovoice.providers.VoiceAlbumProvider/contacts");
}
