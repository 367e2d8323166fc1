/*
 * Logical not for formula evaluation: returns 1 when the left operand lies within
 * RecordFilter.EPSILON of zero, otherwise 0, and ignores the right operand.
 */
package com.fendavel.dsoplannerfree;

class NotOperator implements DoubleOperation {

	final RecordFilter controller;

	NotOperator(RecordFilter controller) {
		this.controller = controller;
	}

	@Override
	public double apply(double left, double right) {
		return Math.abs(left) < RecordFilter.EPSILON ? 1 : 0;
	}

	@Override
	public int count() {
		return 2;
	}
	
	@Override
	public String toString() {
		return "not";
	}
}
