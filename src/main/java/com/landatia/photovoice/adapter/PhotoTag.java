/*
 * Links a picker thumbnail's photo to its check-mark view. getView attaches one per cell for
 * CheckClickListener.
 */
package com.landatia.photovoice.adapter;

import android.widget.ImageView;

import com.landatia.photovoice.models.Photo;

class PhotoTag {
    ImageView checkView;
    final EventPhotoCursorAdapter adapter;
    Photo photo;

    PhotoTag(EventPhotoCursorAdapter eventphotocursoradapter) {
        adapter = eventphotocursoradapter;
    }
}
