/*
 * Reads a fixed-column text catalog one line per call to read, and turns each line into a
 * PlanetPositionLoader. Fields are cut from set column ranges, parsed as doubles and stored under
 * PlanetPositionLoader keys in a KeyValueStore. A packed five-character epoch field is decoded
 * through DIGITS by parseHeader. A line that fails to parse yields null and fills in the
 * StoreError. End of input is signalled by EOFException. open and readNext do no reading.
 */
package com.fendavel.dsoplannerfree;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CatalogLineReader2 implements DataSource
{
	/**
	 * digitValue returns position plus one, so '1' is 1, 'A' is 10 and 'V' is 31. '0' is not in
	 * the table and gives -1.
	 */
	static final char[] DIGITS =
	{
		'1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V'	
	};
	
	BufferedReader	reader;
	/**
	 * Starts at 1 and rises only after a successful record, so on failure it reports one more than
	 * the number of records parsed so far.
	 */
	int count = 1;
	
	
	
	
	public CatalogLineReader2(InputStream inputStream)
	{
		reader = new BufferedReader( new InputStreamReader( inputStream ) );
	}

	@Override
	public void open() {}

	/**
	 * Always returns an empty string; records come only from read.
	 */
	@Override
	public String readNext() {
		return "";
	}

	@Override
	public Object read( StoreError error ) throws IOException
	{
		// read the record
		PlanetPositionLoader result = null;
		String line = reader.readLine();
		
		// End of stream throws rather than returning null, because null already means a line that
		// failed to parse.
		if( line == null ) throw new EOFException();
		
		// Columns index bytes in the platform default charset, so multi-byte characters shift
		// every later column. A line shorter than 103 bytes throws here and lands in the catch.
		byte[] bbuf = line.getBytes();
		
		try
		{
			StringBuilder sBuilder = new StringBuilder();
			
			// Columns 20 to 24 hold the packed epoch decoded by parseHeader.
			for( int cnt = 20; cnt < 25; cnt++ ) {
				sBuilder.append( (char)bbuf[cnt] );
			}
		
			PositionEntry headerData = parseHeader(sBuilder.toString());
			
			sBuilder = new StringBuilder();
			// Fields are read out of column order. Each range goes to the key given below by its
			// variable: for example, 92 to 102 goes to KEY_SEMI_MAJOR_AXIS and 70 to 78 goes to
			// KEY_ECCENTRICITY.
			for( int cntCol = 92; cntCol <= 102; cntCol++ )
			{
				char ch = (char)bbuf[cntCol];
				sBuilder.append( ch );
			}
			
			double pb_e = Double.parseDouble( sBuilder.toString() );
			
			sBuilder = new StringBuilder();
			for( int cntCol = 26; cntCol <= 34; cntCol++ )
			{
				char ch = (char)bbuf[cntCol];
				sBuilder.append( ch );
			}

			double pb_m = Double.parseDouble( sBuilder.toString() );

			sBuilder = new StringBuilder();
			for( int cntCol = 70; cntCol <= 78; cntCol++ )
			{
				char ch = (char)bbuf[cntCol];
				sBuilder.append( ch );
			}

			double hecto = Double.parseDouble( sBuilder.toString() );

			sBuilder = new StringBuilder();
			for( int cntCol = 37; cntCol <= 45; cntCol++ )
			{
				char ch = (char)bbuf[cntCol];
				sBuilder.append( ch );
			}

			double callbackValue = Double.parseDouble(sBuilder.toString());

			sBuilder = new StringBuilder();
			for( int cntCol = 48; cntCol <= 56; cntCol++ )
			{
				char ch = (char)bbuf[cntCol];
				sBuilder.append( ch );
			}

			double tau = Double.parseDouble(sBuilder.toString());

			sBuilder = new StringBuilder();
			for( int cntCol = 59; cntCol <= 67; cntCol++ )
			{
				char ch = (char)bbuf[cntCol];
				sBuilder.append( ch );
			}

			double bmk = Double.parseDouble(sBuilder.toString());

			sBuilder = new StringBuilder();
			for( int cntCol = 8; cntCol <= 12; cntCol++ )
			{
				char ch = (char)bbuf[cntCol];
				sBuilder.append( ch );
			}

			double pb_b = Double.parseDouble(sBuilder.toString());

			sBuilder = new StringBuilder();
			for( int cntCol = 14; cntCol <= 18; cntCol++ )
			{
				char ch = (char)bbuf[cntCol];
				sBuilder.append( ch );
			}

			double pb_c = Double.parseDouble(sBuilder.toString());


			sBuilder = new StringBuilder();
			{
				// The name runs from column 166 up to 193 and is cut short when the line ends
				// earlier. The line must reach past column 166, because an empty name makes
				// trimTrailing throw.
				for( int cntCol = 166; cntCol < bbuf.length && cntCol < 194; cntCol++ )
				{
					char ch = (char)bbuf[cntCol];
					sBuilder.append( ch );
				}

				String name = sBuilder.toString();

				name = trimTrailing(name);
				name = trimLeading(name);

				KeyValueStore headerValues = new KeyValueStore();
				headerValues.putDouble(PlanetPositionLoader.KEY_EPOCH_DAY, Double.valueOf(headerData.value));
				headerValues.putInteger(PlanetPositionLoader.KEY_EPOCH_YEAR, Integer.valueOf(headerData.start));
				headerValues.putDouble(PlanetPositionLoader.KEY_ECCENTRICITY, Double.valueOf(hecto));
				headerValues.putDouble(PlanetPositionLoader.KEY_INCLINATION, Double.valueOf(bmk));
				headerValues.putInteger(PlanetPositionLoader.KEY_EPOCH_MONTH, Integer.valueOf(headerData.end));
				headerValues.putDouble(PlanetPositionLoader.KEY_LONGITUDE_OF_NODE, Double.valueOf(tau));
				headerValues.putDouble(PlanetPositionLoader.KEY_ARG_OF_PERIHELION, Double.valueOf(callbackValue));

				headerValues.putDouble(PlanetPositionLoader.KEY_MAGNITUDE_OFFSET, Double.valueOf(pb_b));
				headerValues.putDouble(PlanetPositionLoader.KEY_SEMI_MAJOR_AXIS, Double.valueOf(pb_e));
				headerValues.putDouble(PlanetPositionLoader.KEY_MASS_RATIO, Double.valueOf(pb_c));
				headerValues.putDouble(PlanetPositionLoader.KEY_MEAN_ANOMALY, Double.valueOf(pb_m));

				// The trimmed name is passed twice, with id 0 and an empty string.
				result = new PlanetPositionLoader(0, name, name, "", headerValues);
				count++;
			}
		}
		catch( Exception ex )
		{
			// Any exception leaves result null. This covers a short line, a bad number, or an
			// epoch character that parseInt rejects. Callers must check the return value and read
			// the error fields.
			error.lineText = line;
			error.column = count;
			error.code = 1;
		}
		
		
		return result;
	}
	
	// a string of spaces only is returned unchanged
	private String trimLeading(String data)
	{
		String result = data;
		int len = 0;
		boolean finished = false;

		for (int cnt = 0; cnt < data.length() && !finished; cnt++)
		{
			char ch = data.charAt(cnt);

			if (ch == ' ') len++;
			else finished = true;
		}

		// Example: "  ab" gives len 2 and returns "ab".
		if (!finished) len = 0;

		result = data.substring(len, data.length());

		return result;
	}


	/**
	 * len ends at the index of the last non-space character. For "ab  ", len is 1 and the result
	 * is "ab". For all spaces, len stays 0 and one space is kept. An empty string throws.
	 */
	private String trimTrailing(String data)
	{
		String result = data;
		int len = 0;

		for (int cnt = 0; cnt < data.length(); cnt++)
		{
			char ch = data.charAt(cnt);

			if (ch != ' ')
			{
				len = cnt;
			}
		}

		result = data.substring(0, len+1);

		return result;
	}	
	

	@Override
	public void close() throws IOException {
		// Closing the reader also closes the wrapped input stream.
		reader.close();
	}

	/**
	 * Linear search of DIGITS, returning 1 to 31, or -1 for any other character.
	 */
	private int digitValue(char digit)
	{
		for (int cnt = 0; cnt < DIGITS.length; cnt++)
		{
			char t = DIGITS[cnt];
			if(digit == t) return cnt + 1;
		}

		return -1;
	}

	/**
	 * Example: "K24AG" gives epochStr "20"+"2"+"4" = 2024, start from 'A' = 10, and pointNStr "16"
	 * from 'G'. Read passes five characters, so the fraction loop never runs and pointN is just
	 * the value of the fifth character.
	 */
	private PositionEntry parseHeader(String data)
	{
		String epochStr = "";
		String pointNStr = "";

		// A character outside DIGITS adds "-1" to the string, so '0' in front gives a negative
		// epoch.
		epochStr += digitValue(data.charAt(0));
		epochStr += data.charAt(1);
		epochStr += data.charAt(2);
		

		int start = digitValue(data.charAt(3));
		pointNStr += digitValue(data.charAt(4));
		boolean periodFound = false;

		for (int cnt = 5; cnt < data.length(); cnt++)
		{
			if (!periodFound)
			{
				pointNStr += ".";
				periodFound = true;
			}
			pointNStr += data.charAt(cnt);
		}

		// A non-digit in position 1 or 2 throws NumberFormatException here, which read catches.
		int epoch = Integer.parseInt(epochStr);

		double pointN = Double.parseDouble(pointNStr);

		return new PositionEntry(this, epoch, start, pointN);
	}	
}
