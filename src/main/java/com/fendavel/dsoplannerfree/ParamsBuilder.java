/*
 * Turns a map of string fields into a UserObject, working on its own copy of the map so later
 * changes to the caller's map don't reach it; absent fields become empty strings, and newlines are
 * stripped and whitespace trimmed before the coordinates are parsed.
 */
package com.fendavel.dsoplannerfree;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds a UserObject from a map of string values
 *
 */
class ParamsBuilder {

	final ResultParser owner;
	private Map params;

	public ParamsBuilder(ResultParser turbo, Map map) {
		owner = turbo;
		params = new HashMap(map);
	}

	public UserObject build() {
		String name = (String) params.get(UserObject.KEY_NAME);
		name = name == null ? "" : name;
		String slon = (String) params.get(UserObject.KEY_RA);
		String slat = (String) params.get(UserObject.KEY_DEC);
		slon = (slon == null ? "" : slon);
		slat = (slat == null ? "" : slat);
		String cst = (String) params.get(UserObject.KEY_CONSTELLATION);
		cst = (cst == null ? "" : cst);
		String note = (String) params.get(UserObject.KEY_COMMENT);
		note = (note == null ? "" : note);
		// The object is built with id 0; for example, a name of "M 31\n " becomes "M 31".
		UserObject loc = new UserObject(0, name.replace("\n", "").
				trim(), AppSettings.parseClamped(slon.replace("\n", "").trim(), 0, 0, 1000), AppSettings.parseClamped(slat.replace("\n", "").
				trim(), 0, 0, 1000), cst.replace("\n", "").
				trim(), note.replace("\n", "").
				trim());
		return loc;
	}
}
