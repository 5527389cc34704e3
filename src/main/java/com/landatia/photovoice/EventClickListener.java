/*
 * Click listener for an event row's edit button. Unless the row holder is marked disabled, it
 * opens EventEditActivity from the list adapter's activity with the holder's Event as the "event"
 * extra.
 */
package com.landatia.photovoice;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

class EventClickListener implements OnClickListener {

	private final EventListHolder holder;
	final EventListAdapter adapter;

	public EventClickListener( EventListAdapter adapter, EventListHolder holder ) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick( View v ) {
		if ( !holder.disabled ) {
			Intent intent = new Intent( adapter.activity, EventEditActivity.class );
			intent.putExtra( "event", holder.event );
			// Reading the photo count needs holder.event to be set, which bindView does as its
			// last step.
			Log.d( "eventedit", "intent photos" + holder.event.getPhotos().size() );
			adapter.activity.startActivity( intent );
		}
	}
}
