/*
 * Reverse-geocodes each point to one address and picks a readable name from it. It then writes
 * that name to the point's row through the content resolver, one update per point.
 */
package com.landatia.photovoice.geo;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;
import android.util.Log;

import com.landatia.photovoice.models.PhotoTable;

import java.io.IOException;
import java.util.List;

/**
 * Looks up the place of each photo and stores it in the photo's location column, which becomes
 * the event's place name. Runs off the UI thread: Geocoder blocks on the network.
 */
public class LocationResolver {

	private final Context context;

	public LocationResolver(Context context) {
		this.context = context;
	}

	/**
	 * A photo whose lookup fails gets "" rather than staying NULL, because the NULL rows are the
	 * ones picked for lookup on every sync.
	 */
	public void resolve(List<GeoPoint> points) {
		// Without a Geocoder on the device, every point is written as "".
		Geocoder geocoder = Geocoder.isPresent() ? new Geocoder(context) : null;
		for (GeoPoint point : points) {
			String place = "";
			if (geocoder != null) {
				try {
					// Asks for at most one result. An IOException is logged and the photo still
					// gets "".
					List<Address> addresses = geocoder.getFromLocation(point.getLatitude(),
							point.getLongitude(), 1);
					if (addresses != null && !addresses.isEmpty()) {
						place = getPlaceName(addresses.get(0));
					}
				} catch (IOException e) {
					Log.w("photovoice.LocationResolver", "Geocoder failed", e);
				}
			}
			ContentValues values = new ContentValues();
			values.put("location", place);
			// Each point needs its row id set first, because the update goes to that single row.
			context.getContentResolver().update(
					ContentUris.withAppendedId(PhotoTable.CONTENT_URI, point.getId()), values, null, null);
		}
	}

	/**
	 * The first address line, else the town, else the feature name; "" when none is known.
	 */
	private static String getPlaceName(Address address) {
		// getMaxAddressLineIndex is -1 when the address has no lines, so getAddressLine is called
		// only when a first line exists.
		String place = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
		if (TextUtils.isEmpty(place)) {
			place = address.getLocality();
		}
		if (TextUtils.isEmpty(place)) {
			place = address.getFeatureName();
		}
		return place == null ? "" : place;
	}
}
