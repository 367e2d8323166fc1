package com.fendavel.dsoplannerfree;

/**
 * Latitude and longitude, plus the detail activity that created the point.
 */
class GeoPoint {
	final ObjectDetailActivity activity;
	double latitude;
	double longitude;

	public GeoPoint(ObjectDetailActivity activity, double lat, double lon) {
		this.activity = activity;
		this.latitude = lat;
		this.longitude = lon;
	}
	//end GeoPoint.new()

}
