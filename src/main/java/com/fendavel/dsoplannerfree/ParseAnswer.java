/*
 * Result of one parse step, holding the parsed key map, the raw line it came from, and whether the
 * input has ended.
 */
package com.fendavel.dsoplannerfree;

import java.util.Map;

class ParseAnswer {

    Map map;

    String line;

    /**
     * When this is true and the map is empty, PropertyStreamReader.read treats the source as
     * exhausted.
     */
    boolean eof;
    final PropertyStreamReader owner;

    public ParseAnswer(PropertyStreamReader owner, Map map, String line, boolean eof) {
		super();
		this.owner=owner;
		this.map = map;
		this.line = line;
		this.eof = eof;
	}

	@Override
	public String toString() {
		return "Answer [map=" + map + ", line=" + line + ", eof=" + eof + "]";
	}
}
