/*
 * Reads text lines from a stream and turns each into a CatalogSource by cutting fixed byte ranges,
 * parsing numbers and a trailing name, and storing them in a KeyValueStore. End of input raises
 * EOFException, while a line that fails to parse yields null and fills the caller's StoreError, so
 * the caller can go on to the next line.
 */
package com.fendavel.dsoplannerfree;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads MPC comet element lines one by one, turning each line into a CatalogSource.
 */


public class CatalogLineReader implements DataSource 
{
	/**
	 * Starts at 1 and advances only after a line parses, so it counts parsed lines plus one, not
	 * lines read.
	 */
	int lineNumber;
	BufferedReader source;
	
	public CatalogLineReader(InputStream input)
	{
		lineNumber = 1;
		source = new BufferedReader(new InputStreamReader(input));
	}

	@Override
	public void open()
	{
	}

	@Override
	public Object read(StoreError opError) throws IOException
	{
		CatalogSource result = null;
		KeyValueStore props = null;
		
		String line = source.readLine();
		// End of input is an exception rather than null, since null already means a bad line.
		if (line == null)
			throw new EOFException();
		// All offsets below index bytes of this re-encoded line, each byte cast to one char, so
		// they match character columns only for single-byte text.
		byte[] lineData = line.getBytes();
				
		try 
		{
			String number;
			
			// Each field is the half-open range [subStart, subEnd): 14 to 18 gives offsets 14–17;
			// a line too short for a range throws, and the catch below handles it.
			int subStart = 14;
			int subEnd = 18;
			StringBuilder hipNumberString = new StringBuilder();
			for (int pos = subStart; pos < subEnd; pos++)
				hipNumberString.append((char)lineData[pos]);
			number = hipNumberString.toString();
			// Integer.parseInt accepts no spaces, so both integer fields must hold only digits and
			// an optional sign.
			int hipNumber = Integer.parseInt(number);
			
			subStart = 19;
			subEnd = 21;
			StringBuilder compCountString = new StringBuilder();
			for (int pos = subStart; pos < subEnd; pos++)
				compCountString.append((char)lineData[pos]);
			number = compCountString.toString();
			int component = Integer.parseInt(number);

			subStart = 22;
			subEnd = 29;
			StringBuilder distString = new StringBuilder();
			for (int pos = subStart; pos < subEnd; pos++)
				distString.append((char)lineData[pos]);
			number = distString.toString();
			// Double.parseDouble trims leading and trailing whitespace, so the double fields may
			// be space-padded.
			double distance = Double.parseDouble(number);
			
			subStart = 30;
			subEnd = 39;
			StringBuilder field30String = new StringBuilder();
			for (int pos = subStart; pos < subEnd; pos++)
				field30String.append((char)lineData[pos]);
			number = field30String.toString();
			double field30 = Double.parseDouble(number);
			
			subStart = 41;
			subEnd = 49;
			StringBuilder propDecString = new StringBuilder();
			for (int pos = subStart; pos < subEnd; pos++)
				propDecString.append((char)lineData[pos]);
			number = propDecString.toString();
			double propDec = Double.parseDouble(number);
			
			subStart = 51;
			subEnd = 59;
			StringBuilder parallaxString = new StringBuilder();
			for (int pos = subStart; pos < subEnd; pos++)
				parallaxString.append((char)lineData[pos]);
			number = parallaxString.toString();
			double parallax = Double.parseDouble(number);

			subStart = 61;
			subEnd = 69;
			StringBuilder rvString = new StringBuilder();
			for (int pos = subStart; pos < subEnd; pos++)
				rvString.append((char)lineData[pos]);
			number = rvString.toString();
			double rv = Double.parseDouble(number);

			subStart = 71;
			subEnd = 79;
			StringBuilder magString = new StringBuilder();
			for (int pos = subStart; pos < subEnd; pos++)
				magString.append((char)lineData[pos]);
			number = magString.toString();
			double mag = Double.parseDouble(number);
			
			// Offsets 79 to 90 are skipped; this field and the next end at 100, so every line must
			// be at least 100 bytes long.
			subStart = 91;
			subEnd = 95;
			StringBuilder field91String = new StringBuilder();
			for (int pos = subStart; pos < subEnd; pos++)
				field91String.append((char)lineData[pos]);
			number = field91String.toString();
			double field91 = Double.parseDouble(number);

			subStart = 96;
			subEnd = 100;
			StringBuilder field96String = new StringBuilder();
			for (int pos = subStart; pos < subEnd; pos++)
				field96String.append((char)lineData[pos]);
			number = field96String.toString();
			double field96 = Double.parseDouble(number);

			subStart = 102;
			subEnd = 158;
			// Only the name range is clipped to the line: a 120-byte line gives a name from
			// offsets 102–119.
			if (subEnd > lineData.length)
				subEnd = lineData.length;
			StringBuilder nameString = new StringBuilder();
			for (int pos = subStart; pos < subEnd; pos++)
				nameString.append((char)lineData[pos]);
			number = trimTrailing(nameString.toString());
			
			props = new KeyValueStore();
			// Values go in by key, not by column order: offsets 14–17 land under KEY_EPOCH_YEAR
			// and 22–28 under KEY_EPOCH_DAY.
			props.putDouble(CatalogSource.KEY_EPOCH_DAY, distance);
			props.putInteger(CatalogSource.KEY_EPOCH_YEAR, hipNumber);
			props.putDouble(CatalogSource.KEY_ECCENTRICITY, propDec);
			props.putDouble(CatalogSource.KEY_INCLINATION, mag);
			props.putInteger(CatalogSource.KEY_EPOCH_MONTH, component);
			props.putDouble(CatalogSource.KEY_LONGITUDE_OF_NODE, rv);
			props.putDouble(CatalogSource.KEY_ARG_OF_PERIHELION, parallax);
			props.putDouble(CatalogSource.magnitudeOffsetKey, field91);
			props.putDouble(CatalogSource.semiLatusRectumKey, field30);
			props.putDouble(CatalogSource.massRatioKey, field96);
			
			result = new CatalogSource(0, number, number, "", props);
			lineNumber++;
		} 
		catch (Exception ex) 
		{
			// Any exception from this line ends up here: the error gets the raw text, the line
			// counter in its column field, and code 1, and null is returned.
			opError.lineText = line;
			opError.column = lineNumber;
			opError.code = 1;
		}
		
		return result;
	}
	
	/**
	 * Cuts the string after its last non-space character: "AB  " leaves pos at 1 and returns "AB".
	 */
	private String trimTrailing(String ns)
	{
		int pos = 0;
		for (int i = 0; i < ns.length(); i++)
			if (ns.charAt(i) != ' ')
				pos = i;
		return ns.substring(0, pos+1);
	}

	@Override
	public void close() throws IOException 
	{
		// Closing the BufferedReader also closes the wrapped input stream.
		source.close();
	}
	
	@Override
	public String readNext()
	{
		return "";
	}

}
