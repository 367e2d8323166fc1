/*
 * Carries one telescope record in four forms: plain fields, an Android Bundle keyed by the column
 * names, a byte payload and a map of string attributes. The Bundle constructor and toBundle mirror
 * each other. The DataInputStream constructor and payload also mirror each other, in the same
 * field order: rowId, name, width, height, extra, count, note.
 */
package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Locale;

/**
 * A telescope of the equipment list: aperture (width) and focal length (height) in mm, the extra
 * value, and count, the id of its eyepiece group (matched against each eyepiece's id list).
 */
public class ItemRecord implements CacheSource {
	// table columns and intent extras
	static final String keyName = "name";
	static final String keyWidth = "width";
	static final String keyHeight = "height";
	static final String keyExtra = "extra";
	static final String keyCount = "count";
	static final String keyNote = "note";
	static final String keyId = "_id";
	// attribute names of the record stream; ConfigBuilder reads them back
	static final String NAME_KEY = keyName;
	static final String WIDTH_KEY = keyWidth;
	static final String HEIGHT_KEY = keyHeight;
	/**
	 * COUNT_KEY holds the text of keyExtra and EXTRA_KEY holds the text of keyCount, so attributes
	 * puts the value of extra under "extra" and count under "count".
	 */
	static final String COUNT_KEY = keyExtra;
	static final String EXTRA_KEY = keyCount;
	static final String NOTE_KEY = keyNote;

	int rowId;
	String name;
	double width;
	double height;
	double extra;
	int count;
	String note;

	public ItemRecord() {
		// Defaults are rowId -1, empty name and note, zero width, height and extra, and count -1.
		this(-1, "", 0, 0, 0, -1, "");
	}

	public ItemRecord(int rowId, String name, double width, double height, double extra, int count, String note) {
		this.rowId = rowId;
		this.name = name;
		this.width = width;
		this.height = height;
		this.extra = extra;
		this.count = count;
		this.note = note;
	}

	public ItemRecord(Bundle b) {
		this(b.getInt(keyId), b.getString(keyName), b.getDouble(keyWidth), b.getDouble(keyHeight),
				b.getDouble(keyExtra), b.getInt(keyCount), b.getString(keyNote));
	}

	public ItemRecord(DataInputStream in) throws IOException {
		// Java evaluates arguments left to right, so the reads follow the order in which payload
		// writes the fields; a stream written in any other order would mix them up.
		this(in.readInt(), in.readUTF(), in.readDouble(), in.readDouble(), in.readDouble(), in.readInt(), in.readUTF());
	}

	public Bundle toBundle() {
		Bundle b = new Bundle();
		b.putInt(keyId, rowId);
		b.putString(keyName, name);
		b.putDouble(keyWidth, width);
		b.putDouble(keyHeight, height);
		b.putDouble(keyExtra, extra);
		b.putInt(keyCount, count);
		b.putString(keyNote, note);
		return b;
	}

	public String getName(Context context) {
		return name;
	}

	/**
	 * "name (aperture x focal length)", e.g. "default (180x1800)".
	 */
	public String describe(Context context) {
		return name + " (" + String.format(Locale.US, "%.0fx%.0f", width, height) + ")";
	}

	@Override
	public Map attributes() {
		Map m = new HashMap();
		m.put(NAME_KEY, name);
		// Numbers become text by string concatenation, so a width of 180 is stored as "180.0".
		m.put(WIDTH_KEY, "" + width);
		m.put(HEIGHT_KEY, "" + height);
		m.put(COUNT_KEY, "" + extra);
		m.put(EXTRA_KEY, "" + count);
		m.put(NOTE_KEY, note);
		return m;
	}

	@Override
	public byte[] payload() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			out.writeInt(rowId);
			out.writeUTF(name);
			out.writeDouble(width);
			out.writeDouble(height);
			out.writeDouble(extra);
			out.writeInt(count);
			out.writeUTF(note);
		} catch (IOException e) {
			// An IOException, for example from writeUTF on a string longer than 65535 encoded
			// bytes, gives null instead of a partial payload.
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
		return describe(null);
	}
}
