/*
 * Parcelable creator for Event: reading is left to Event's Parcel constructor, and newArray
 * allocates the typed arrays the platform asks for.
 */
package com.landatia.photovoice.models;

import android.os.Parcel;
import android.os.Parcelable;

class EventCreator implements Parcelable.Creator<Event> {

	/**
	 * Rebuilds an Event through its Parcel constructor, so the read order is set there.
	 */
	@Override
	public Event createFromParcel(Parcel source) {
		return new Event(source);
	}

	@Override
	public Event[] newArray(int size) {
		return new Event[size];
	}

}
