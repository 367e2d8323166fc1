package com.fendavel.dsoplannerfree;

/**
 * Position angle (degrees) and separation of a double star, plus the detail activity that
 * created the point.
 */
class GeoPoint {
	final ObjectDetailActivity activity;
	double positionAngle;
	double separation;

	public GeoPoint(ObjectDetailActivity activity, double positionAngle, double separation) {
		this.activity = activity;
		this.positionAngle = positionAngle;
		this.separation = separation;
	}
	//end GeoPoint.new()

}
