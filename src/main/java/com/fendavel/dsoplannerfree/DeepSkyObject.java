/*
 * Extends the inherited sky symbol with a catalog number, two part numbers, a flag and two notes,
 * and builds its labels from prefixes decoded at class load. Catalog numbers of 10000 and up are
 * shown in an extended form, offset by 10000. payload appends the four numbers as shorts after the
 * superclass bytes, and the stream constructor reads them back in that order; the notes are not in
 * that form, so an object built from a stream has null notes.
 */
package com.fendavel.dsoplannerfree;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Catalog object with a catalog number, two optional part numbers, a flag and notes.
 */


public class DeepSkyObject extends SkyObjectSymbol
{
	private static final String KEY_PREFIX_LABEL = StringDecoder.decode("nSu~", 0x28);
	private static final String KEY_SEPARATOR_A = StringDecoder.decode("k>%Jw", 0x53);
	private static final String KEY_SEPARATOR_B = StringDecoder.decode("Q7(6", 0x37);
	private static final String PREFIX_CATALOG = StringDecoder.decode("%>8y9aprz", 0x30);
	private static final String PREFIX_PART = StringDecoder.decode("ZQN}", 0x1C);
	private static final String partAPrefix = StringDecoder.decode("r", 0x47);
	private static final String partBPrefix = StringDecoder.decode("A", 0xC);
	private static final String SUFFIX_FLAG = StringDecoder.decode("v(", 0x51);
	private static final String extendedPrefix = StringDecoder.decode("2.", 9);
	private static final String PREFIX_MAIN = StringDecoder.decode(".gd", 0x46);
	
	@Override
	public Map attributes()
	{
		// Returns the same map as toPropertyMap, with the label and catalog entries included.
		return toPropertyMap();
	}

	int catalogNumber;
	String firstNote;
	String secondNote;
	int partA;
	int partB;
	int flag;
	
	public DeepSkyObject(double radians, double dsmin, int radiansHours, int radiansMinutes, int radiansSeconds, double dsdsec, double dsssec, double dsmin2, int catalogNumber, int partA, int partB, int flag, double magnitude, String secondNote, String firstNote)
	{
		super(radians, dsmin, radiansHours, radiansMinutes, 1, radiansSeconds, dsdsec, dsssec, dsmin2, magnitude);
		this.catalogNumber = catalogNumber;
		this.partA = partA;
		this.partB = partB;
		this.flag = flag;
		this.secondNote = secondNote;
		this.firstNote = firstNote;
	}
	
	/**
	 * The superclass reads its part first, matching payload, which writes the super bytes before
	 * these four shorts; each value survives only if it fits in a signed 16-bit short.
	 */
	public DeepSkyObject(DataInputStream stream) throws IOException
	{
		super(stream);
		catalogNumber = stream.readShort();
		partA = stream.readShort();
		partB = stream.readShort();
		flag = stream.readShort();
	}

	@Override
	public int getTypeCode()
	{
		return 1;
	}

	@Override
	public int getNumber()
	{
		return number;
	}
	
	@Override
	public byte[] payload()
	{
		byte[] prefix = super.payload();
		byte[] postfix = null;
		byte[] result = null;

		ByteArrayOutputStream baos = new ByteArrayOutputStream(8);
		DataOutputStream oc = new DataOutputStream(baos);
		
		try {
			oc.writeShort(catalogNumber);
			oc.writeShort(partA);
			oc.writeShort(partB); 
			oc.writeShort(flag);
		}	
		catch (IOException ioe) 
		{
			return result;
		}
		
		postfix = baos.toByteArray();
		result = new byte[prefix.length + postfix.length];
		System.arraycopy(prefix, 0, result, 0, prefix.length);
		// The source offset reduces to 0 and the length to postfix.length: with a 20-byte prefix
		// the result is 28 bytes, and the 8 new bytes fill offsets 20–27.
		System.arraycopy(postfix, prefix.length - prefix.length, result, prefix.length, result.length - prefix.length);

		return result;
	}
	
	/**
	 * True if the catalog number lies above 10000, in the extended range.
	 */
	public boolean isExtended()
	{
		return catalogNumber > 10000;
	}
	
	/**
	 * Return the catalog designation. Numbers from 10000 on are in the extended range
	 * and get their own prefix.
	 */
	public String getCatalogName()
	{
		String cat = null;
		// For example, 224 gives PREFIX_MAIN plus "224", and 10042 gives extendedPrefix plus "42".
		if (catalogNumber < 10000)
			cat = PREFIX_MAIN + catalogNumber;
		else
			cat = extendedPrefix + (catalogNumber - 10000);

		return cat;
	}
	
	/**
	 * Same rule as getCatalogName, applied to a number without needing an object.
	 */
	public static String formatDesignation(int number)
	{
		String cat = null;
		if (number < 10000)
			cat = PREFIX_MAIN + number;
		else
			cat = extendedPrefix + (number - 10000);
		return cat;		
	}
	
	public String getPartA()
	{
		// A part number of 0 means there is no part and gives the empty string.
		String partAItem = partA != 0 ? partAPrefix + partA : "";
		return partAItem;
	}
	
	public String getPartB()
	{
		String partBItem = partB != 0 ? partBPrefix + partB : "";
		return partBItem;
	}
	
	@Override
	public String getDisplayName()
	{
		return getShortLabel();
	}
	
	@Override
	public String getFullLabel()
	{
		String label = null;
		if (catalogNumber < 10000)
			label = PREFIX_MAIN + catalogNumber;
		else
			label = extendedPrefix + (catalogNumber - 10000);
		// For catalog 5, part A 3 and a nonzero flag, this gives PREFIX_MAIN "5", a space,
		// partAPrefix "3", then SUFFIX_FLAG.
		if (partA != 0)
			label += " " + partAPrefix + partA;
		if (partB != 0)
			label += " " + partBPrefix + partB;
		if (flag != 0)
			label += SUFFIX_FLAG;
		return label;
	}

	@Override
	public String getShortLabel()
	{
		String label = null;
		// Part A comes first, then part B; only when both are 0 is the catalog designation used,
		// and only that branch adds the flag suffix.
		if (partA != 0)
			label = partAPrefix + partA;
		else if (partB != 0)
			label = partBPrefix + partB;
		else
		{
			if (catalogNumber < 10000)
				label = PREFIX_MAIN + catalogNumber;
			else
				label = extendedPrefix + (catalogNumber - 10000);
			if (flag != 0)
				label += SUFFIX_FLAG;
		}
		return label;
	}
	
	@Override
	public HashMap toPropertyMap ()
	{
		HashMap res = super.toPropertyMap();
		res.put(AppConstants.KEY_LABEL, getShortLabel());
		res.put(AppConstants.KEY_CATALOG, getCatalogName());
		return res;
	}
	
	@Override
	public boolean isInView()
	{
		// Only positive part numbers count; negative ones leave the object out of view.
		return partA > 0 || partB > 0;
	}
	
	@Override
	public String toString()
	{
		String retVal = PREFIX_CATALOG + catalogNumber + KEY_SEPARATOR_B + rightAscension + KEY_SEPARATOR_A + declination + PREFIX_PART + majorArcmin + KEY_PREFIX_LABEL + magnitude + "id=" + number + " ref=" + reference;
		return retVal;
	}
	
	@Override
	public boolean isVisible()
	{
		return true;
	}
	
	@Override
	protected void drawOutline(Canvas canvas, Paint paint)
	{
		int subtype = getSubtype();
		// For subtypes 66, 67 and 1, a reference that resolves to an index selects a PolylineLayer
		// from registry list 8 to draw instead; an unresolved reference or any other subtype uses
		// the inherited outline.
		if (subtype == 66 || subtype == 67 || subtype == 1)
		{
			Integer index = StringDecoder.findReferenceIndex(reference);
			if (index == null)
				super.drawOutline(canvas, paint);
			else
			{
				PolylineLayer layer = (PolylineLayer) ListRegistry.getInstance().getList(8).get(index.intValue());
				// The layer is updated and given pixel positions before drawing, and the cross is
				// placed at this object's own pixel position.
				layer.update();
				layer.updatePixelPosition();
				layer.draw(canvas, paint);
				layer.drawCross(canvas, paint, getPixelX(), getPixelY());		
			}
		}
		else
			super.drawOutline(canvas, paint);
	}
	

	/**
	 * Joins the available notes, separated by a newline; null if there are none.
	 */
	@Override
	public String getNotes()
	{
		if (secondNote == null && firstNote == null)
			return null;
		
		// With both notes, for example "A" and "B", the result is "A\nB"; with only one, that note
		// alone.
		String ds = "";
		
		if (firstNote != null)
			ds = firstNote;
		if (secondNote != null)
			ds = firstNote != null ? firstNote + "\n" + secondNote : secondNote;
		
		return ds;
	}

	@Override
	public String getSubtitle()
	{
		return getCatalogName();
	}

}
