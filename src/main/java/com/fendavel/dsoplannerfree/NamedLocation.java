/*
 * Plain holder pairing a name with a latitude and a longitude, all set by the constructor.
 */
package com.fendavel.dsoplannerfree;

class NamedLocation {

	/**
	 *  Named location
	 */
	double latitude;
	double longitude;
	String name;
	
	public NamedLocation(double latitude, double longitude, String name) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.name = name;				
	}

}
