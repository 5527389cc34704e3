/*
 * Handles a tap on one thumbnail in the event photo picker. It adds the tapped photo to the
 * adapter's selected event or removes it, shows or hides the photo's check mark, and reports a
 * result code to the adapter's callback.
 */
package com.landatia.photovoice.adapter;

import android.view.View;

class CheckClickListener implements View.OnClickListener {
    final EventPhotoCursorAdapter adapter;
    private final PhotoTag tag;

    CheckClickListener(EventPhotoCursorAdapter eventphotocursoradapter, PhotoTag phototag) {
        adapter = eventphotocursoradapter;
        tag = phototag;
    }

    @Override
    public void onClick(View view) {
        int i = 0;
        long l = tag.photo.getImageId();
        if (adapter.selectedEvent.containsPhoto(l)) {
            // The last photo of an event cannot be removed
            if (adapter.selectedEvent.getPhotos().size() > 1) {
                adapter.selectedEvent.removePhoto(l);
                tag.checkView.setVisibility(4);
            } else {
                // Refusing the removal leaves the check mark shown and reports -1. A successful
                // removal reports 0.
                i = -1;
            }
        } else {
            i = adapter.selectedEvent.addPhoto(tag.photo);
            tag.checkView.setVisibility(0);
        }
        adapter.callback.onSelectionChanged(i);
    }
}
