package com.fendavel.dsoplannerfree;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * An eyepiece or CCD of the equipment list. For an eyepiece ra is the focal length in mm and dec
 * the apparent field in degrees; a CCD stores 2000 + its width and height in mm there.
 * constellation holds the ids of the telescopes it is assigned to, comma-separated ("1,3,5").
 */
public class LocationRecord implements CacheSource {
	// table columns (the last one holds the note)
	static final String COL_NAME = "name";
	static final String COL_RA = "ra";
	static final String COL_DEC = "dec";
	static final String COL_CONSTELLATION = "constellation";
	static final String COL_ID = "note";
	static final String COLUMN_NAME = COL_NAME;
	static final String COLUMN_LATITUDE = COL_RA;
	static final String COLUMN_LONGITUDE = COL_DEC;
	static final String COLUMN_ADDRESS = COL_CONSTELLATION;
	static final String COLUMN_NOTE = COL_ID;
	// attribute names of the record stream (import and export)
	static final String KEY_NAME = COL_NAME;
	static final String KEY_RA = COL_RA;
	static final String KEY_DEC = COL_DEC;
	static final String KEY_CONSTELLATION = COL_CONSTELLATION;
	static final String KEY_NOTE = COL_ID;

	int id;
	String name;
	double ra;
	double dec;
	String constellation;
	String note;
	/** The parameters line of the list: focal length and field, or the sensor size. */
	String params;

	public LocationRecord(int id, String name, double ra, double dec, String constellation, String note) {
		this.id = id;
		this.name = name;
		this.ra = ra;
		this.dec = dec;
		this.constellation = constellation;
		this.note = note;
		if (AppSettings.isLargeFov(ra)) {
			params = String.format(Locale.US, "%.1f x %.1f mm", ra - 2000.0, dec - 2000.0);
		} else {
			params = String.format(Locale.US, "%.1f mm, %.0f\u00B0", ra, dec);
		}
	}

	public LocationRecord(DataInputStream in) throws IOException {
		this(in.readInt(), in.readUTF(), in.readDouble(), in.readDouble(), in.readUTF(), in.readUTF());
	}

	public String getName() {
		return name;
	}

	/**
	 * The text shown in the list and returned to a picking screen: the name.
	 */
	public String formatCoordinates() {
		return name;
	}

	@Override
	public Map attributes() {
		Map m = new HashMap();
		m.put(KEY_NAME, name);
		m.put(KEY_RA, "" + ra);
		m.put(KEY_DEC, "" + dec);
		m.put(KEY_CONSTELLATION, constellation);
		m.put(KEY_NOTE, note);
		return m;
	}

	@Override
	public byte[] payload() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			out.writeInt(id);
			out.writeUTF(name);
			out.writeDouble(ra);
			out.writeDouble(dec);
			out.writeUTF(constellation);
			out.writeUTF(note);
		} catch (IOException e) {
			return null;
		}
		return bytes.toByteArray();
	}

	@Override
	public int getTypeCode() {
		return 12;
	}

	@Override
	public String toString() {
		return name + " " + params;
	}
}
