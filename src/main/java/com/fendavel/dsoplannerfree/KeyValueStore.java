/*
 * Holds five key-sorted maps, one each for strings, doubles and integers and two more for text
 * taken from TextRef and StringHolder objects. It converts them to a readable string, to flat
 * string maps, and to a compact binary form that the stream constructor reads back. getString and
 * getDouble read single values and fall back across the maps. The binary layout is five sections
 * in a fixed order, each a one-byte entry count followed by its entries, so the writer and the
 * reader must change together.
 */
package com.fendavel.dsoplannerfree;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/* Groups key/value pairs in typed maps (strings, doubles, integers and two further
 * string maps) and converts them to several formats, including a binary form.
 * Note: this is more or less equivalent to a Hashmap<String, String> but with extra methods to get
 * the elements in several formats.
 */
class KeyValueStore {
	/**
	 * All five maps are TreeMaps, so every iteration below runs in sorted key order and its output
	 * is repeatable.
	 */
	Map strings;
	Map doubles;
	Map integers;
	Map textRefs;
	Map textExtras;
	/**
	 * Opening text of toString.
	 */
	private static final String header = StringDecoder.decode("gbBTqAK", 90);

	public KeyValueStore() {
		strings = new TreeMap();
		doubles = new TreeMap();
		integers = new TreeMap();
		textRefs = new TreeMap();
		textExtras = new TreeMap();
	}

	/**
	 * Reads the layout that toByteArray writes: for strings, doubles, integers, textRefs and
	 * textExtras in that order, one count byte, then that many entries, each a readUTF key
	 * followed by a readUTF, readDouble or readInt value. A stream that ends early throws an
	 * IOException out of the constructor.
	 */
	public KeyValueStore(DataInputStream fis) throws IOException {
		strings = new TreeMap();
		doubles = new TreeMap();
		integers = new TreeMap();
		textRefs = new TreeMap();
		textExtras = new TreeMap();

		String key;
		String value;
		byte size = fis.readByte();
		for (int n = 0; n < size; ++n) {
			key = fis.readUTF();
			value = fis.readUTF();
			strings.put(key, value);
		}

		Double dec;
		size = fis.readByte();
		for (int n = 0; n < size; ++n) {
			key = fis.readUTF();
			dec = Double.valueOf(fis.readDouble());
			doubles.put(key, dec);
		}

		Integer i;
		size = fis.readByte();
		for (int n = 0; n < size; ++n) {
			key = fis.readUTF();
			i = Integer.valueOf(fis.readInt());
			integers.put(key, i);
		}

		size = fis.readByte();
		for (int n = 0; n < size; ++n) {
			key = fis.readUTF();
			value = fis.readUTF();
			textRefs.put(key, value);
		}

		size = fis.readByte();
		for (int n = 0; n < size; ++n) {
			key = fis.readUTF();
			value = fis.readUTF();
			textExtras.put(key, value);
		}

	}

	/**
	 * Example: strings {a=b} and integers {n=3} give the header followed by " a=b, n=3,]"; doubles
	 * always print six decimals, so 1.5 appears as "1.500000".
	 */
	public String toString() {
		String str = header;

		Map.Entry entry;
		Set set = strings.entrySet();
		Iterator it = set.iterator();
		while (it.hasNext()) {
			entry = (Map.Entry) it.next();
			str += " " + (String) entry.getKey() + "=" + (String) entry.getValue() + ",";
		}

		set = doubles.entrySet();
		it = set.iterator();
		while (it.hasNext()) {
			entry = (Map.Entry) it.next();
			str += " " + (String) entry.getKey() + "="
					+ String.format(Locale.US, "%.6f", (Double) entry.getValue()) + ",";
		}

		set = integers.entrySet();
		it = set.iterator();
		while (it.hasNext()) {
			entry = (Map.Entry) it.next();
			str += " " + (String) entry.getKey() + "=" + entry.getValue() + ",";
		}

		set = textRefs.entrySet();
		it = set.iterator();
		while (it.hasNext()) {
			entry = (Map.Entry) it.next();
			str += " " + (String) entry.getKey() + "=" + (String) entry.getValue() + ",";
		}

		set = textExtras.entrySet();
		it = set.iterator();
		while (it.hasNext()) {
			entry = (Map.Entry) it.next();
			str += " " + (String) entry.getKey() + "=" + (String) entry.getValue() + ",";
		}

		str += "]";
		return str;
	}

	public void putString(String key, String value) {
		strings.put(key, value);
	}

	public void putDouble(String key, Double value) {
		doubles.put(key, value);
	}

	public void putInteger(String key, Integer value) {
		integers.put(key, value);
	}

	/**
	 * Only the reference's text is stored, so reassigning the TextRef's field later does not
	 * affect this store.
	 */
	public void putTextRef(String key, TextRef ref) {
		textRefs.put(key, ref.text);
	}

	public void putTextExtra(String key, StringHolder holder) {
		textExtras.put(key, holder.value);
	}

	public boolean isEmpty() {
		boolean empty = strings.isEmpty() && doubles.isEmpty() && integers.isEmpty()
				&& textRefs.isEmpty() && textExtras.isEmpty();
		return empty;
	}

	/**
	 * Looks the key up in strings, textRefs, textExtras, doubles and integers, in that order, and
	 * returns the first hit; a double gets six decimals, so 2.5 returns "2.500000", and a key
	 * found nowhere returns null.
	 */
	public String getString(String key) {
		String r = (String) strings.get(key);
		if (r == null) {
			r = (String) textRefs.get(key);
			if (r == null) {
				r = (String) textExtras.get(key);
				if (r == null) {
					Double d = (Double) doubles.get(key);
					if (d != null) {
						r = String.format(Locale.US, "%.6f", d);
					} else {
						Integer i = (Integer) integers.get(key);
						if (i != null) {
							r = i.toString();
						} else {
							r = null;
						}
					}
				}
			}
		}
		return r;
	}

	/**
	 * Only doubles and integers are searched, with an integer widened, so integer 3 returns 3.0; a
	 * number stored as a string is not parsed and gives null.
	 */
	public Double getDouble(String key) {
		Double d = (Double) doubles.get(key);
		if (d == null) {
			Integer i = (Integer) integers.get(key);
			if (i != null) {
				d = new Double(i.intValue());
			} else {
				d = null;
			}
		}

		return d;
	}

	/**
	 * Later putAll and put calls overwrite earlier ones, so for a key in several maps the integer
	 * wins over the double, the double over textExtras, textExtras over textRefs, and textRefs
	 * over strings. Doubles go through trimDecimal, so 2.5 becomes "2.5" here, not "2.500000".
	 */
	public Map toMap() {
		Map map = new TreeMap();

		map.putAll(strings);
		map.putAll(textRefs);
		map.putAll(textExtras);

		Map.Entry entry;
		Set set = doubles.entrySet();
		Iterator it = set.iterator();
		while (it.hasNext()) {
			entry = (Map.Entry) it.next();
			map.put(entry.getKey(),
					trimDecimal(((Double) entry.getValue()).doubleValue()));
		}

		set = integers.entrySet();
		it = set.iterator();
		while (it.hasNext()) {
			entry = (Map.Entry) it.next();
			map.put(entry.getKey(),
					((Integer) entry.getValue()).toString());
		}
		return map;
	}

	/**
	 * These getters return the live maps, so changes made through them change the store and all of
	 * its outputs.
	 */
	public Map getStrings() {
		return strings;
	}

	public Map getDoubles() {
		return doubles;
	}

	public Map getIntegers() {
		return integers;
	}

	public Map getTextRefs() {
		return textRefs;
	}

	public Map getTextExtras() {
		return textExtras;
	}

	/**
	 * Unlike toMap, doubles keep six decimals here; for a shared key the last section copied wins,
	 * in the order strings, doubles, integers, textRefs, textExtras, so textExtras takes
	 * precedence.
	 */
	public HashMap toHashMap() {
		HashMap map = new HashMap();

		Map.Entry entry;
		Set set = strings.entrySet();
		Iterator it = set.iterator();
		while (it.hasNext()) {
			entry = (Map.Entry) it.next();
			map.put(entry.getKey(), entry.getValue());
		}

		set = doubles.entrySet();
		it = set.iterator();
		while (it.hasNext()) {
			entry = (Map.Entry) it.next();
			map.put(entry.getKey(),
					String.format(Locale.US, "%.6f", (Double) entry.getValue()));
		}

		set = integers.entrySet();
		it = set.iterator();
		while (it.hasNext()) {
			entry = (Map.Entry) it.next();
			map.put(entry.getKey(),
					((Integer) entry.getValue()).toString());
		}

		set = textRefs.entrySet();
		it = set.iterator();
		while (it.hasNext()) {
			entry = (Map.Entry) it.next();
			map.put(entry.getKey(), entry.getValue());
		}

		set = textExtras.entrySet();
		it = set.iterator();
		while (it.hasNext()) {
			entry = (Map.Entry) it.next();
			map.put(entry.getKey(), entry.getValue());
		}

		return map;
	}

	/**
	 * Examples: 2.5 gives "2.5", 3.0 gives "3.0", 1.234 gives "1.234", and 1.105 gives "1.105"
	 * because copying stops where only zeros are left. NaN and Infinity format without a '.', so
	 * they are returned unchanged.
	 */
	private String trimDecimal(double dec) {
		// Keep one decimal, then further digits up to the trailing zeros.
		String str = String.format(Locale.US, "%.6f", Double.valueOf(dec));
		String numberStr = "";
		int decimalDotPos = str.indexOf('.', 0);
		// Six-decimal formatting of a finite value always passes this test, leaving five more
		// digits after the first decimal for the loop below.
		if (decimalDotPos != -1 && str.length() > decimalDotPos + 2) {
			numberStr = str.substring(0, decimalDotPos + 2);
		} else {
			return str;
		}

		for (int i = decimalDotPos + 2; i < str.length(); i++) {
			char c = str.charAt(i);
			// Each step checks whether everything from this digit on is zeros; when no such tail
			// exists, all six decimals are kept, so 0.1234567, formatted as "0.123457", is
			// returned in full.
			if (str.substring(i).matches("0+")) {
				return numberStr;
			}
			numberStr += c;
		}
		return numberStr;
	}

	public byte[] toByteArray() {
		ByteArrayOutputStream fout = new ByteArrayOutputStream();
		DataOutputStream fos = new DataOutputStream(fout);

		Map.Entry entry;
		try {
			Set set = strings.entrySet();
			// Each count is written as a single byte, which the stream constructor reads back with
			// readByte.
			fos.writeByte(set.size());
			Iterator it = set.iterator();
			while (it.hasNext()) {
				entry = (Map.Entry) it.next();
				fos.writeUTF((String) entry.getKey());
				fos.writeUTF((String) entry.getValue());

			}

			set = doubles.entrySet();
			fos.writeByte(set.size());
			it = set.iterator();
			while (it.hasNext()) {
				entry = (Map.Entry) it.next();
				fos.writeUTF((String) entry.getKey());
				fos.writeDouble(((Double) entry.getValue()).doubleValue());
			}

			set = integers.entrySet();
			fos.writeByte(set.size());
			it = set.iterator();
			while (it.hasNext()) {
				entry = (Map.Entry) it.next();
				fos.writeUTF((String) entry.getKey());
				fos.writeInt(((Integer) entry.getValue()).intValue());
			}

			set = textRefs.entrySet();
			fos.writeByte(set.size());
			it = set.iterator();
			while (it.hasNext()) {
				entry = (Map.Entry) it.next();
				fos.writeUTF((String) entry.getKey());
				fos.writeUTF((String) entry.getValue());
			}

			set = textExtras.entrySet();
			fos.writeByte(set.size());
			it = set.iterator();
			while (it.hasNext()) {
				entry = (Map.Entry) it.next();
				fos.writeUTF((String) entry.getKey());
				fos.writeUTF((String) entry.getValue());
			}
		} catch (IOException e) {
			// writeUTF throws UTFDataFormatException, an IOException, for a string whose encoded
			// form exceeds 65535 bytes, so one such key or value makes the whole result null.
			return null;
		}
		byte[] bytes = fout.toByteArray();
		return bytes;
	}

}
