/*
 * Parcelable creator that rebuilds a Share through its Parcel constructor and sizes Share arrays.
 */
package com.landatia.photovoice.models;

import android.os.Parcel;
import android.os.Parcelable;

class ShareCreator implements Parcelable.Creator<Share> {

	@Override
	public Share createFromParcel(Parcel source) {
		return new Share(source);
	}

	@Override
	public Share[] newArray(int size) {
		return new Share[size];
	}

}
