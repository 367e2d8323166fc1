/*
 * Multiplies its two operands, reports a count of zero and names itself multiplication.
 */
package com.fendavel.dsoplannerfree;

class MultiplicationOperator implements DoubleOperation,CountProvider {

	final RecordFilter owner;
	
	MultiplicationOperator(RecordFilter owner) {
		this.owner = owner;
	}
	@Override
	public double apply(double d1, double d2) {
		return d1 * d2;
	}

	@Override
	public int count() {
		return 0;
	}
	
	@Override
	public String toString() {
		return "multiplication";
	}

}
