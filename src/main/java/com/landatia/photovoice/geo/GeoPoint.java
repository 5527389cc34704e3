/*
 * Value holder for a photo's coordinates, which are fixed at creation; the row id is set
 * afterwards.
 */
package com.landatia.photovoice.geo;

/**
 * A photo's position in plain degrees, with the id of its photos row.
 */
public class GeoPoint {

	private final double latitude;
	private final double longitude;
	/**
	 * 0 until setId is called.
	 */
	private long id;

	public GeoPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public long getId() {
		return id;
	}

	public void setId(long photoId) {
		this.id = photoId;
	}
}
