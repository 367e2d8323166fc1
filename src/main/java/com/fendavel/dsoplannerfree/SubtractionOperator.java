/*
 * A binary operation returning a minus b, so operand order matters: apply(5, 3) gives 2, and count
 * always reports 0.
 */
package com.fendavel.dsoplannerfree;

class SubtractionOperator implements DoubleOperation, CountProvider  {
	final RecordFilter compiler;

	SubtractionOperator(RecordFilter compiler1) {
		compiler = compiler1;
	}

	public double apply(double a, double b) {
		return a - b;
	}

	public int count() {	
		return 0;
	}
	
	@Override
	public String toString() {
		return "subtraction";
	}
}
