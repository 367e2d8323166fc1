package com.fendavel.dsoplannerfree;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds a SiteLocation from a map of string values
 *
 */
class ParamsBuilder {

	final ResultParser owner;
	private Map params;

	public ParamsBuilder(ResultParser turbo, Map map) {
		owner = turbo;
		params = new HashMap(map);
	}

	public SiteLocation build() {
		String name = (String) params.get(SiteLocation.KEY_NAME);
		name = name == null ? "" : name;
		String slon = (String) params.get(SiteLocation.KEY_RA);
		String slat = (String) params.get(SiteLocation.KEY_DEC);
		String cst = (String) params.get(SiteLocation.KEY_CONSTELLATION);
		cst = (cst == null ? "" : cst);
		String note = (String) params.get(SiteLocation.KEY_NOTE);
		note = (note == null ? "" : note);
		SiteLocation loc = new SiteLocation(0, name.replace("\n", "").
				trim(), AppSettings.parseClamped(slon.replace("\n", "").trim(), 0, 0, 1000), AppSettings.parseClamped(slat.replace("\n", "").
				trim(), 0, 0, 1000), cst.replace("\n", "").
				trim(), note.replace("\n", "").
				trim());
		return loc;
	}
}
