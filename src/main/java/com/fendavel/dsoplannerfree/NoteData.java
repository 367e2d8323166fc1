package com.fendavel.dsoplannerfree;

import android.os.Bundle;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * Note passed between screens in a Bundle: an optional target object, an int kind and a ObservationRecord.
 * Every constructor leaves info non-null.
 */
class NoteData extends AbstractBase {
	/**
	 * Keys for exchanging the note using a bundle
	 */
	private static final String KEY_INFO = StringDecoder.decode("gO0i:iGOYx", 62);
	private static final String KEY_KIND = StringDecoder.decode("%TZ3:D", 12);
	private static final String KEY_BYTES = StringDecoder.decode("}IW{phhPI", 53);
	private static final String KEY_TYPE = StringDecoder.decode(",D^P{x:", 67);
	/**
	 * Separators
	 */
	private static final String SEP_INFO = StringDecoder.decode("$F+'T:+(G", 12);
	private static final String SEP_TYPE = StringDecoder.decode("1YlU-L~Z%", 80);
	/**
	 * Prefix for toString()
	 */
	private static final String PREFIX = StringDecoder.decode("D%&mUm)]m1&ZJ%5c9", 28);
	/**
	 * Current values
	 */
	SkyObject target = null;
	int kind = 0;
	ObservationRecord info = null;

	/**
	 * Reverses toBundle(). The stored type id tells ResultParser how to read the payload bytes. A
	 * result that is not SkyObject leaves target null.
	 */
	public NoteData(Bundle paramBundle) {
		int i = ((Bundle) paramBundle).getInt(KEY_TYPE);
		byte[] arrayOfByte = ((Bundle) paramBundle).getByteArray(KEY_BYTES);
		Object localObject;
		if (arrayOfByte != null) {
			localObject = new DataInputStream(new ByteArrayInputStream(arrayOfByte));
			ResultParser localMainActivity = ResultParser.getInstance();
			localObject = localMainActivity.readObject(i, (DataInputStream) localObject);
			if ((localObject instanceof SkyObject)) {
				target = ((SkyObject) localObject);
			}
		}
		kind = ((Bundle) paramBundle).getInt(KEY_KIND);
		// Without an info bundle an empty ObservationRecord is used, so getInfo() never returns null for a
		// restored note.
		localObject = ((Bundle) paramBundle).getBundle(KEY_INFO);
		if (localObject != null) {
			info = new ObservationRecord((Bundle) localObject);
		} else {
			info = new ObservationRecord();
		}
	}

	public NoteData(SkyObject target, int kind) {
		this.target = target;
		this.kind = kind;
		info = new ObservationRecord();
	}

	/**
	 * This form always sets kind 1 and puts noteName into the info text.
	 */
	public NoteData(SkyObject target, long time, String noteName) {
		this.target = target;
		info = new ObservationRecord();
		info.timestamp = time;
		info.name = noteName;
		kind = 1;
	}

	public NoteData(ObservationRecord info) {
		this.info = info;
		kind = 2;
	}

	public NoteData(String label) {
		kind = 5;
		info = new ObservationRecord();
		info.name = label;
	}

	@Override
	public String toString() {
		return PREFIX + target + SEP_TYPE + kind + SEP_INFO + info + "]";
	}

	/**
	 * With no target the payload is null and the type id is 0. The bundle constructor then skips
	 * reading and leaves target null.
	 */
	public Bundle toBundle() {
		Bundle localBundle = new Bundle();
		byte[] arrayOfByte = null;
		int i = 0;
		if (target != null) {
			arrayOfByte = target.payload();
			i = target.getTypeCode();
		}
		localBundle.putByteArray(KEY_BYTES, arrayOfByte);
		localBundle.putInt(KEY_TYPE, i);
		localBundle.putInt(KEY_KIND, kind);
		localBundle.putBundle(KEY_INFO, info.toBundle());
		return localBundle;
	}

	public ObservationRecord getInfo() {
		return info;
	}
}
