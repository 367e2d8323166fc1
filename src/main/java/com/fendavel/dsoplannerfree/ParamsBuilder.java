package com.fendavel.dsoplannerfree;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds a LocationRecord from a map of string values
 *
 */
class ParamsBuilder {

	final ResultParser owner;
	private Map params;

	public ParamsBuilder(ResultParser turbo, Map map) {
		owner = turbo;
		params = new HashMap(map);
	}

	public LocationRecord build() {
		String name = (String) params.get(LocationRecord.KEY_NAME);
		name = name == null ? "" : name;
		String slon = (String) params.get(LocationRecord.KEY_RA);
		String slat = (String) params.get(LocationRecord.KEY_DEC);
		String cst = (String) params.get(LocationRecord.KEY_CONSTELLATION);
		cst = (cst == null ? "" : cst);
		String note = (String) params.get(LocationRecord.KEY_NOTE);
		note = (note == null ? "" : note);
		LocationRecord loc = new LocationRecord(0, name.replace("\n", "").
				trim(), AppSettings.parseClamped(slon.replace("\n", "").trim(), 0, 0, 1000), AppSettings.parseClamped(slat.replace("\n", "").
				trim(), 0, 0, 1000), cst.replace("\n", "").
				trim(), note.replace("\n", "").
				trim());
		return loc;
	}
}
