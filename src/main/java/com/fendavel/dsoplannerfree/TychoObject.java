/*
 * A catalog star whose number packs three parts, shown as "TYC a-b-c" for its name, label and
 * compact name. Drawing goes through HrStar helpers; the label is drawn only when the marker is
 * drawn and bright-star labels are enabled. The constructors pass the fixed values 12 and 4, or a
 * caller's entry length, to the parent, and one of them packs three ints into the number.
 */
package com.fendavel.dsoplannerfree;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fendavel.dsoplannerfree.codec.BitPacking;
import com.fendavel.dsoplannerfree.codec.IntTriple;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class TychoObject extends CelestialObject {
	

	public TychoObject(double ra, double decl, double magnitude, int typeCode, int tableNumber) {
		super(ra, decl, magnitude, typeCode, 12, 4, tableNumber);
	}

	public TychoObject(DataInputStream is) throws IOException {
		super(is);
	}
	
	public TychoObject(double ra, double decl, double magnitude, int typeCode, int l1, int l2,int l3) {
		// Packs the three parts into one number; getDesignation unpacks them in the same order.
		super(ra, decl, magnitude, typeCode, 12, 4,
				BitPacking.pack(l1, l2, l3));
	}

	public TychoObject(double ra, double decl, double magnitude, int typeCode, int entryLen, int tableNumber) {
		super(ra, decl, magnitude, typeCode, 12, entryLen, tableNumber);
	}


	@Override
	public String getDesignation() {
		IntTriple digits = BitPacking.unpack(number);
		// Parts 1, 2 and 3 give "TYC 1-2-3".
		return "TYC " + digits.first + "-" + digits.second + "-" + digits.third;
	}


	@Override
	public void draw(Canvas cv, Paint p) {
		HrStar.drawStarPoint(cv, p, pixelX, pixelY, magnitude);
	}
	
	public void drawIfVisible(Canvas cv, Paint p, boolean visible) {
		// drawMarker's result decides whether a label follows.
		if (HrStar.drawMarker(cv, p, visible, getPixelX(),
				getPixelY())) {
			if (AppSettings.isBrightStarLabel())
				drawLabel(cv, p);
		}
	}
	
	private void drawLabel(Canvas cv, Paint p) {
		float xp = getPixelX();
		float yp = getPixelY();
		String txt = getDesignation();
		HrStar.drawLabelText(cv, p, xp, yp, txt, this);
	}

	@Override
	public HashMap toPropertyMap() {
		// Adds the three unpacked parts as strings to the parent's map.
		HashMap m = super.toPropertyMap();
		IntTriple digits = BitPacking.unpack(number);
		int hundred_thousands = digits.first;
		int thousands = digits.second;
		int units = digits.third;
		
		m.put(AppConstants.TYC_FIRST_KEY, hundred_thousands + "");
		
		m.put(AppConstants.TYC_SECOND_KEY, thousands + "");
		m.put(AppConstants.TYC_THIRD_KEY, units +"");
		return m;
	}
	
	@Override
	public byte[] payload() {
		return super.payload();
	}


	public boolean isHighlighted() {
		return false;
	}

	@Override
	public Map attributes() {
		// The attributes are the property map, so they include the three parts.
		return toPropertyMap();
	}

	public boolean isTychoEntry() {
		return true;
	}

	public double getExtraValue() {
		return 0;
	}

	public String getExtraLabel() {
		return "";
	}

	@Override
	public int getTypeCode() {
		// SelectableEntry.payload writes this code ahead of the object's bytes, and the stream
		// constructor reads it back to choose the parser.
		return 20;
	}

	@Override
	public String getDisplayName() {
		return getDesignation();
	}

	@Override
	public String getLabel() {
		return getDesignation();
	}


	public double getMagnitudeOffset() {
		return 0;
	}

	/**
	 * Returns the designation without any whitespace, like "TYC 1-2-3" to "TYC1-2-3".
	 * 
	 * @return the compact designation
	 */
	public String getCompactName() {
		return getDesignation().replace(" ", "");
	}
}
