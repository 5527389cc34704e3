/*
 * Describes one picker row: type 1 is an event header and type 2 is a row of up to four photos,
 * starting at photoOffset within event eventIndex.
 */
package com.landatia.photovoice.adapter;

class Row {
    final EventPhotoCursorAdapter adapter;
    int eventIndex;
    int photoOffset;
    int type;

    public Row(EventPhotoCursorAdapter eventphotocursoradapter, int i, int j) {
        adapter = eventphotocursoradapter;
        type = i;
        eventIndex = j;
    }

    public Row(EventPhotoCursorAdapter eventphotocursoradapter, int i, int j, int k) {
        adapter = eventphotocursoradapter;
        type = i;
        eventIndex = j;
        photoOffset = k;
    }
}
