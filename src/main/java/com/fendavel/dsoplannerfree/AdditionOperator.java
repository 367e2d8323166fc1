/*
 * Implements DoubleOperation as plain addition of two doubles; count reports 0 and toString gives
 * the name "addition".
 */
package com.fendavel.dsoplannerfree;

class AdditionOperator implements DoubleOperation {
	
	final RecordFilter owner;
	AdditionOperator(RecordFilter compiler) {
		owner=compiler;
	}
	
	@Override
	public double apply(double operand1, double operand2) {
		return operand1+operand2;
	}

	@Override
	public int count() {
		return 0;
	}

	@Override
	public String toString() {
		return "addition";
	}
}
