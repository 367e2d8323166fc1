/*
 * A user-defined sky object with an id, name, coordinates, constellation and comment. It exposes
 * its fields as a string map for caching and a label for display. Equality and hashing use only
 * the id.
 */
package com.fendavel.dsoplannerfree;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UserObject implements CacheSource {
	private static final String LABEL_COMMENT = StringDecoder.decode("#nw<,gp~", 40);
	private static final String LABEL_CONSTELLATION = StringDecoder.decode("NWH1{Inl)", 69);
	private static final String LABEL_DEC = StringDecoder.decode("ZQ0CKN_", 73);
	private static final String LABEL_RA = StringDecoder.decode("^>CjN8qT", 54);
	private static final String LABEL_NAME = StringDecoder.decode("WRcrLMO", 22);
	private static final String LABEL_ID = StringDecoder.decode("z&%y9p-P0w2PS", 78);
	public static final String KEY_ID = StringDecoder.decode("6M", 68);
	public static final String KEY_NAME = StringDecoder.decode("YuC<", 40);
	public static final String KEY_RA = StringDecoder.decode("]5yWn", 33);
	public static final String KEY_DEC = StringDecoder.decode("9kG@", 52);
	public static final String KEY_CONSTELLATION = StringDecoder.decode("; ga,;", 30);
	public static final String KEY_COMMENT = StringDecoder.decode("Rzp4W", 51);
	String name = "";
	double ra = 0.0d;
	double dec = 0.0d;
	String constellation = "";
	String comment = "";
	/**
	 * The identity for equals and hashCode. Two objects with the same id are equal even if every
	 * other field differs.
	 */
	int id;

	@Override
	public Map attributes() {
		return toMap();
	}

	public UserObject() {

	}

	public UserObject(int id, String name, double ra, double dec,
                  String constellation, String comment) {
		this.id = id;
		this.name = name;
		this.ra = ra;
		this.dec = dec;
		this.constellation = constellation;
		this.comment = comment;
	}

	@Override
	public boolean equals(Object other) {
		if (other instanceof UserObject) {
			return ((UserObject) other).id == id;
		}
		return false;
	}

	@Override
	public int hashCode() {
		return id;
	}

	@Override
	public String toString() {
		return LABEL_ID + id + LABEL_NAME + name + LABEL_RA + ra + LABEL_DEC + dec + LABEL_CONSTELLATION + constellation
				+ LABEL_COMMENT + comment + "]";
	}

	public String formatCoordinates() {
		// When isLargeFov(ra) is false, ra is shown to one decimal and dec is truncated toward
		// zero. For example name M1, ra 5.4 and dec -12.7 give "M1 (5.4/-12)". Otherwise both
		// values are shown less 2000 to one decimal with " CCD"; for example ra 2010.5 and dec
		// 2003.5 give "M1 (10.5/3.5 CCD)".
		boolean jnow = !AppSettings.isLargeFov(
                ra);
		String rastr = String
				.format(Locale.US, "%.1f", jnow ? ra : ra - 2000.0d);
		String _dec = jnow ? (((int) dec) + "") : String.format(Locale.US, "%.1f", (dec - 2000.0d));
		return name + " (" + rastr + "/" + _dec + (jnow ? "" : " CCD")
				+ ")";
	}

	public String getName() {
		return name;
	}

	/**
	 * ra and dec are stored as strings, and the id is not one of the entries.
	 */
	public HashMap toMap() {
		HashMap valuesMap = new HashMap();
		valuesMap.put(KEY_NAME, name);
		valuesMap.put(KEY_RA, ra + "");
		valuesMap.put(KEY_DEC, dec + "");
		valuesMap.put(KEY_CONSTELLATION, constellation + "");
		valuesMap.put(KEY_COMMENT, comment);
		return valuesMap;
	}

	@Override
	public int getTypeCode() {
		// A fixed type code, 10, for user objects. payload is unsupported and throws
		// UnsupportedOperationException.
		return 10;
	}

	@Override
	public byte[] payload() {
		throw new UnsupportedOperationException();
	}
}
