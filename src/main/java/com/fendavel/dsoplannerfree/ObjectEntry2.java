/*
 * Holds two coordinates, a name and one extra number, all set by the constructor.
 */
package com.fendavel.dsoplannerfree;

class ObjectEntry2 {

	double xValue;

	double yValue;

	String name;

	double extraValue;

	public ObjectEntry2(double px, double py, String pname, double pextra) {
		xValue = px;
		yValue = py;
		name = pname;
		extraValue = pextra;
	}
}
