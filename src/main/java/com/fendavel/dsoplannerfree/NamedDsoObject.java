package com.fendavel.dsoplannerfree;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * 
 * Deep sky object record whose labels are built from
 * its stored properties.
 */
public class NamedDsoObject extends ExtendedObjectRecord {
	
	/**
	 * Instantiate a named deep sky object record from an
	 * input stream.
	 * 
	 * @param u	Data input stream
	 * @throws IOException
	 */
	public NamedDsoObject(DataInputStream u)
			throws IOException {
		super(u);
	}
	
	public NamedDsoObject(int catalogCode,
			int objectCode, double rightAscension, double declination,
			int constellationCode, int flags, String modifier,
			double magnitude, double majorDiameter, double minorDiameter,
			double angle, 
			String type2, String modifierInfo, String constellationAbbreviation,
			KeyValueStore p) {
		super(catalogCode, objectCode, rightAscension, declination,
				constellationCode, flags, modifier, magnitude, majorDiameter, minorDiameter,
				angle, type2, modifierInfo, constellationAbbreviation, p);
	}

	private static final String MATCH_PATTERN =
		StringDecoder.decode("WA%qif,5",75);
	
	private static final String MAGNITUDE_KEY = 
		StringDecoder.decode("E @h_h3c6K", 75);
	
	private static final String NAME_KEY = 
		StringDecoder.decode("3^T#^WXWmu", 29);

	@Override
	public String getLabel() {
		// A missing name becomes empty and spaces are removed, so "AB 12" becomes "AB12".
		String name = extras.getString(NAME_KEY);
		if (name == null) name = "";
		name = name.replace(" ", "");
		Double mag = extras.getDouble(MAGNITUDE_KEY);
		double magn = 0.0;
		String magt = "";
		if (mag != null) {
			magn = mag.doubleValue();
			// Locale.US keeps "." as the decimal point whatever the device locale.
			magt = String.format(Locale.US, "%.1f", mag) + "\"";
		}
		String labelText = "";
		// A stored magnitude of exactly 0.0 is treated like a missing one, and only the subtitle
		// is shown. For example, 7.24 gives "<subtitle> AB12 7.2\"".
		if (magn != 0.0) {
			labelText = name + " " + magt;
			labelText = labelText.trim();
			labelText = getSubtitle() + " " + labelText;
		} else {
			labelText = getSubtitle();
		}
		return labelText;
	}

	@Override
	public String getSubtitle() {
		String subtitle = "";
		// For catalog 71, a matching identifier is looked up: a non-empty name plus suffix wins,
		// then a nonzero number's magnitude label, else type2.
		if (getSubtype() == 71) {
			if (name.matches(MATCH_PATTERN)) {
				HrStar r = StringDecoder.findByDesignation(name);
				if (r != null) {
					subtitle = r.getName();
					if (!"".equals(subtitle)) {
						subtitle += " " + description;
						return subtitle;
					} else if (r.getNumber() != 0) {
						return r.getMagnitudeLabel();
					}
				}			
			}
			subtitle = type2;
		} else {
			subtitle = super.getSubtitle();
		}
		return subtitle;
	}	

	@Override
	public String getDetail() {
		// For catalog 71, the detail is the same text as the subtitle.
		if (getSubtype() == 71) {
			return getSubtitle();
		} else {
			return super.getDetail();
		}
	}	
	
	@Override
	public String getTypeLabel() {
		// For catalog 71, the type label is the same text as the subtitle.
		if (getSubtype() == 71) {
			return getSubtitle();
		} else {
			return super.getTypeLabel();
		}
	}
	
	
	/**
	 * Return a compact, one-line description of a deep sky
	 * object to be displayed in a result list.
	 * 
	 * @return	Result list item label
	 */
	public String getDetailLine() {
		// Any missing value shows "--". The order is name, getMagnitude(), mag2, then the stored
		// magnitude; NaN from getMagnitude() counts as missing.
		Double mag = 
			extras.getDouble(NamedDsoObject.MAGNITUDE_KEY);
		String magt = "--";
		if (mag != null) { 
			magt = String.format(Locale.US, "%.1f", mag) + "\"";
		}
		Double mag2 = extras.getDouble("mag2");
		String magt2 = "--";
		if (mag2 != null) {
			magt2 = String.format(Locale.US, "%.1f", mag2) + "m";
		}
		String name = extras.getString(NamedDsoObject.NAME_KEY);
		if (name == null) name = "";
		name = name.replace(" ", "");
		String itemText = "";
		double hmag = getMagnitude();
		String hmagt = "--";
		if (!Double.isNaN(hmag)) {
			hmagt = String.format(Locale.US, "%.1f", hmag) + "m";
		}
		itemText = name + " " + hmagt + " " + magt2 + " " +
				magt;
		itemText = itemText.trim();
		return itemText;
	}

public String getDisplayName() {
	// Only catalog 31 gets the "WDS" prefix; every other catalog returns type2 unchanged.
	if (getSubtype() == 71) {
		return type2;
	} else if (getSubtype() == 31) {
		return "WDS" + type2;
	} else {
		return type2;
	}
}

@Override
public int getTypeCode() {
	return 19;
}
}
