package com.fendavel.dsoplannerfree;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

/**
 * Integer values fill an id set. Any other value is then checked against that set, and a result
 * code is stored under AppConstants.checkResult.
 */
public class KeyValidator implements ObjectCallback {

	private static final String keyPrefix = StringDecoder.decode("lx-rs 2+xr",89);
	private static final String keySuffix = StringDecoder.decode("6N<gMf;;F>A>FF",21);
	private static final Random random = new Random();
	private Set values = new HashSet();

	// Integers are collected as ids; any other value is checked as a key
	// entry against them and the result code is stored.
	@Override
	public void accept(Object value) {
		// first collect all object ids
		if (value instanceof Integer) {
			int id = ((Integer)value).intValue();
			this.values.add(id);
		} else {
			// then follow-up with procedure for checking key
			if (values.isEmpty()) {
				// Without collected ids, nothing is stored.
				return;
			}
			Quad q;
			try {
				q = (Quad)value;
			} catch (Exception e) {
				reportError(1);
				return;
			}
			String s;
			try {
				s = (String)q.first;
			} catch (Exception e) {
				reportError(2);
				return;
			}
			CatalogEntry e;
			try {
				e  = CatalogEntry.parse(s);
			} catch (Exception e2) {
				reportError(3);
				return;
			}
			if (e == null) {
				reportError(4);
				return;
			}
			int type = e.type;
			// Codes 1-4 mean wrong shape or parse failure, 5-8 mean a rejected entry, type+21 an
			// unknown type, and 530 that every check passed.
			if (type != 0 && type != 1 && type != 2) {
				reportError(type+21);
			} else if (type == 1) {
				reportError(5);
			} else if (type == 2) {
				reportError(6);
			} else if (!values.contains(e.sortKey)) {
				reportError(7);
			} else if (!e.name.equals(buildKey())) {
				reportError(8);
			} else {
				reportError(530);
			}
		}
	}

	private String buildKey() {
		String pad = keyPrefix + keySuffix;
		String value = "";
		for (int i = 0; i < pad.length(); i++) {
			// Every character of the pad is shifted down by 6.
			value += (char)((byte)pad.charAt(i)-6);
		}
		return value;
	}

	private void reportError(int errCode) {
	    AppSettings.setPref(AppConstants.checkResult, Integer.valueOf(errCode),AppState.getContext());
	}	
}
