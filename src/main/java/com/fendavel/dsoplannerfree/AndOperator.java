/*
 * Logical and for filter expressions: yields 1 when both operands exceed EPSILON in magnitude,
 * otherwise 0.
 */
package com.fendavel.dsoplannerfree;

/**
 * Implementation of boolean and operator
 *
 */
class AndOperator implements DoubleOperation {

	// outer reference
	final RecordFilter owner;

	AndOperator(RecordFilter ex) {
		owner = ex;
	}

	@Override
	public double apply(double arg1, double arg2) {
		return (Math.abs(arg1) > RecordFilter.EPSILON
				&& Math.abs(arg2) > RecordFilter.EPSILON) ? 1 : 0;
	}

	@Override
	public int count() {
		// Count 0 makes the evaluator pop two operands.
		return 0;
	}

	@Override
	public String toString() {
		return "and";
	}

}
