/*
 * Pair of doubles with a bracketed string form.
 */
package com.fendavel.dsoplannerfree;

public class PointD {
	public double firstValue;
	public double secondValue;
	private static final String labelMiddle = StringDecoder.decode("<gQ/o+", 10);
	private static final String labelStart = StringDecoder.decode("cu <gn2pu~", 40);
	public PointD(double x, double y) {
		super();
		this.firstValue = x;
		this.secondValue = y;
	}
	@Override
	public String toString() {
		// Joins the start label, the first value, the middle label, the second value and a closing
		// bracket.
		return labelStart + firstValue + labelMiddle + secondValue + "]";
	}
}
