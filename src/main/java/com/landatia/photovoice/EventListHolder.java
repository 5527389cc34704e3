/*
 * View cache for one event row: newView fills the view references, bindView sets the event id,
 * name, drawable id and Event, and EventClickListener reads disabled and event on tap.
 */
package com.landatia.photovoice;

import android.widget.ImageView;
import android.widget.TextView;

import com.landatia.photovoice.models.Event;
import com.landatia.photovoice.views.HorizontalListView;

class EventListHolder {
	public TextView photoCountView;
	public TextView titleView;
	public TextView monthView;
	public TextView dayView;
	public TextView dayOfWeekView;
	public long eventId;
	public String eventName;
	public int imageResId;
	public HorizontalListView photoList;
	public ImageView editButton;
	public boolean disabled;
	public Event event;
	final EventListAdapter owner;

	EventListHolder( EventListAdapter owner ) {
		this.owner = owner;
		// -1 marks a holder not yet bound to any event row.
		eventId = -1L;
	}
}
