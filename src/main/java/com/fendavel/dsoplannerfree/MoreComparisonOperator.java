/*
 * Compares two doubles and returns 1 when the first is strictly greater, otherwise 0. For example,
 * apply(3, 3) gives 0.
 */
package com.fendavel.dsoplannerfree;

class MoreComparisonOperator implements DoubleOperation {
	
	final RecordFilter outer;
	
	MoreComparisonOperator(RecordFilter outer) {
		this.outer = outer;
	}
	
	@Override
	public double apply(double value1, double value2) {
		return (value1 > value2)?1:0;
	}
	
	@Override
	public int count() {
		return 0;
	}

	@Override
	public String toString() {
		return "more";
	}
}
