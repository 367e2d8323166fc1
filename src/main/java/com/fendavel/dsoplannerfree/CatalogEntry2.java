package com.fendavel.dsoplannerfree;

/**
 * One row of the double-star table on the details screen: component, separation, the two
 * magnitudes and the position angle, all as display text.
 */
class CatalogEntry2 {
	final ObjectDetailActivity activity;
	final String name;
	final String separation;
	final String magnitude;
	final String magnitude2;
	final String positionAngle;

	CatalogEntry2(ObjectDetailActivity activity, String name, String separation, String magnitude,
			String magnitude2, String positionAngle) {
		this.activity = activity;
		this.name = name;
		this.separation = separation;
		this.magnitude = magnitude;
		this.magnitude2 = magnitude2;
		this.positionAngle = positionAngle;
	}
}
