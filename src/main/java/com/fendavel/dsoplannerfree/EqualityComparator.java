/*
 * Binary operation that yields 1 when its operands differ by less than RecordFilter.EPSILON and 0
 * otherwise; count reports 0.
 */
package com.fendavel.dsoplannerfree;

class EqualityComparator implements
		DoubleOperation {
	
	final RecordFilter owner;
	
	EqualityComparator(RecordFilter owner) {
		this.owner = owner;
	}

	@Override
	public double apply(double op1, double op2) {
		double result = Math.abs(op1 - op2) < RecordFilter.EPSILON ? 1 : 0;
		return result;
	}

	@Override
	public int count() {
		return 0;
	}
	
	@Override
	public String toString() {
		return "equal";
	}
}
