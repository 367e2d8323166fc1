/*
 * Holds a named sky position and offers it through CacheSource in three forms: a string map of its
 * fields, a binary payload and a readable toString. The binary form is right ascension, then
 * declination, then name; payload writes it and the DataInputStream constructor reads it back in
 * the same order. Map keys and toString labels are static strings set once when the class loads.
 */
package com.fendavel.dsoplannerfree;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ShotRecord implements CacheSource
{
	double rightAscension;
	double declination;
	String name;
	
	private static final String nameLabel;
	private static final String decLabel;
	private static final String prefixLabel;
	
	public static final String rightAscensionKey;
	public static final String declinationKey;
	public static final String nameKey;
	
	public ShotRecord(String name, double rightAscension, double declination)
	{
		this.name = name;
		this.rightAscension = rightAscension;
		this.declination = declination;
	}
	
	public ShotRecord(DataInputStream din) throws IOException
	{
		// Reads the fields in exactly the order payload writes them; changing either side alone
		// breaks records already stored.
		rightAscension = din.readDouble();
		declination = din.readDouble();
		name = din.readUTF();
	}
	
	public int getTypeCode()
	{
		return 13;
	}
	
	public Map attributes()
	{
		Map map = new HashMap();

		// Coordinates are stored as text with six decimals and a dot, e.g. 83.8221 becomes
		// "83.822100".
		map.put(rightAscensionKey, String.format(Locale.US, "%.6f", rightAscension));
		map.put(declinationKey, String.format(Locale.US, "%.6f", declination));
		map.put(nameKey, name);

		return map;
	}
	
	public String toString()
	{
		return prefixLabel + rightAscension + decLabel + declination + nameLabel + name + "]";
	}
	
	/**
	 * Returns null when writing fails, for example when writeUTF rejects a name longer than 65535
	 * encoded bytes.
	 */
	public byte[] payload()
	{
		byte[] data = null;
		
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream dataout = new DataOutputStream(bytes);
		
		try
		{
			dataout.writeDouble(rightAscension);
			dataout.writeDouble(declination);
			dataout.writeUTF(name);
		}
		catch(IOException ioe)
		{
			return data;
		}
		
		data = bytes.toByteArray();
		
		return data;
	}
	
	public boolean equals(Object object)
	{
		boolean result = false;
		
		if(object instanceof ShotRecord)
		{
			ShotRecord record = (ShotRecord)object;
			
			// Coordinates match within 0.00001, so records that differ only by rounding still
			// count as equal, while names must match exactly.
			if(Math.abs(rightAscension-record.rightAscension) < 0.00001 &&
				Math.abs(declination-record.declination) < 0.00001 &&
				name.equals(record.name))
			{
				result = true;
			}
		}
		
		return result;
	}
	
	public int hashCode()
	{
		// Only the name takes part, since equals compares coordinates within a tolerance.
		int hash = name != null ? name.hashCode() : 0;
		
		return hash;
	}
	
	/**
	 * Runs once at class load and sets every label and key through StringDecoder.decode before any
	 * instance can use them.
	 */
	static
	{
		nameLabel = StringDecoder.decode("E1(fYD6", 35);
		decLabel = StringDecoder.decode("_X+?H|", 46);
		prefixLabel = StringDecoder.decode("B=guI/=Y-I<Cn2NuI~", 40);
		
		rightAscensionKey = StringDecoder.decode("2bAzA[DS", 81);
		declinationKey = StringDecoder.decode("^A21F@qaO", 25);
		nameKey = StringDecoder.decode("d!zn", 23);
	}
}
