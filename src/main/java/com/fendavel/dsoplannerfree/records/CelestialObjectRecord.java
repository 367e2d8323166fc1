package com.fendavel.dsoplannerfree.records;

/**
 * One 13-byte Tycho record split into its values: right ascension and declination (the two
 * floats, named latitude and longitude by the reader), then the five trailing bytes: the packed
 * Tycho number (a big-endian int) and the magnitude in tenths.
 */
public class CelestialObjectRecord {
	public final double latitude;
	public final double longitude;
	public final double magnitude;
	public final int packedValue;

	public CelestialObjectRecord(double latitude, double longitude, byte[] rest) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.packedValue = ((rest[0] & 0xff) << 24) | ((rest[1] & 0xff) << 16) | ((rest[2] & 0xff) << 8) | (rest[3] & 0xff);
		this.magnitude = (rest[4] & 0xff) / 10.0;
	}
}
