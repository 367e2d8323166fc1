/*
 * Holds three strings; payload writes them with writeUTF in name, value, type order, and the
 * stream constructor reads them back in that same order, so the two must change together. Equality
 * and hashing use all three.
 */
package com.fendavel.dsoplannerfree;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * A named custom field with a value and a type.
 * 
 * It can be written to and read back from a data stream.
 */


public class CustomField implements CacheSource
{
	public String name;
	public String value;
	public String type;
	
	/**
	 * Label fragments for toString, decoded once when the class loads.
	 */
	private static final String NAME_PREFIX = StringDecoder.decode("/}eMk V}E<}Z;b;}|4Xqe|}@", 0x15);
	private static final String VALUE_PREFIX = StringDecoder.decode("}k8DL)s^{f_w", 0x53);
	private static final String TYPE_PREFIX = StringDecoder.decode("pw#kQs#e/'874f", 0xB);
	
	@Override
	public String toString()
	{
		return NAME_PREFIX + name + VALUE_PREFIX + value + TYPE_PREFIX + type + "]";
	}

	public CustomField(String name, String value, String type)
	{
		this.name = name;
		this.value = value;
		this.type = type;		
	}
	
	public CustomField(DataInputStream stream) throws IOException
	{
		name = stream.readUTF();
		value = stream.readUTF();
		type = stream.readUTF();
	}
	
	@Override
	public int getTypeCode()
	{
		return 8;
	}
	
	@Override
	public Map attributes()
	{
		// The keys do not follow the field names: NAME_FIELD gets value, VALUE_FIELD gets type,
		// and PREFIX_FIELD gets name.
		HashMap result = new HashMap();
		result.put(AppConstants.NAME_FIELD, value);
		result.put(AppConstants.VALUE_FIELD, type);
		result.put(AppConstants.PREFIX_FIELD, name);
		return result;
	}
	
	@Override
	public byte[] payload()
	{
		byte[] res = null;
		// This is only an initial capacity; the buffer grows as needed, and writeUTF adds a
		// two-byte length before each string.
		int reslen = name.length() + value.length() + type.length();
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream(reslen);
		DataOutputStream oc = new DataOutputStream(baos);
		
		try {
			oc.writeUTF(name);
			oc.writeUTF(value);
			oc.writeUTF(type);
		}
		catch (IOException ioe)
		{
			// On a write error, null is returned instead of partial bytes.
			return res;
		}
		
		res = baos.toByteArray();
		return res;
	}
	
	@Override
	public boolean equals(Object o)
	{
		boolean ret = false;
		if (o instanceof CustomField)
		{
			CustomField cf = (CustomField)o;
			if (cf.name.equals(name) && cf.value.equals(value) && cf.type.equals(type))
				ret = true;
		}
		return ret;
	}
	
	@Override
	public int hashCode()
	{
		// The weights are powers of 37, and the int sum wraps on overflow; objects equal in all
		// three strings always get the same hash.
		return 1369*value.hashCode() + 50653*name.hashCode() + 37*type.hashCode();
	}
}
