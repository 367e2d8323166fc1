/*
 * Holds a start and an end position with a double value, alongside a CatalogLineReader2 reference.
 */
package com.fendavel.dsoplannerfree;

class PositionEntry {
	final CatalogLineReader2 outer;

	int start;

	int end;

	double value;

	public PositionEntry(CatalogLineReader2 outer, int _start, int _end, double _value)
	{
		this.outer = outer;
		start = _start;
		end = _end;
		value = _value;
	}
	
};
