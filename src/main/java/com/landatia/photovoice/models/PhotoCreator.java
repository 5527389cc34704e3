/*
 * Parcelable creator that rebuilds a Photo through its Parcel constructor and sizes Photo arrays.
 */
package com.landatia.photovoice.models;

import android.os.Parcel;
import android.os.Parcelable;

class PhotoCreator implements Parcelable.Creator<Photo> {

	@Override
	public Photo createFromParcel(Parcel source) {
		return new Photo(source);
	}

	@Override
	public Photo[] newArray(int size) {
		return new Photo[size];
	}

}
