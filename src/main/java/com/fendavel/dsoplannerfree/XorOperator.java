package com.fendavel.dsoplannerfree;

class XorOperator implements DoubleOperation {
	 final RecordFilter filter;

	XorOperator(RecordFilter filter) {
		 this.filter = filter;
	}
	//end XorOperator.new()

	@Override
	public double apply(double first, double second) {
		// one when either operand is non-zero
		boolean isOne = false;
		// Values within EPSILON of zero count as false.
		if (Math.abs(first) > RecordFilter.EPSILON) {
			isOne = true;
		}

		if (Math.abs(second) > RecordFilter.EPSILON) {
			isOne = true;
		}

		// both operands equal to one give zero
		if (Math.abs(first - 1.0) < RecordFilter.EPSILON
				&& Math.abs(second - 1.0) < RecordFilter.EPSILON) {
			isOne = false;
		}

		// Examples: (0,0)->0, (1,0)->1, (1,1)->0, but (2,1)->1 because only values near exactly
		// one cancel.
		return isOne ? 1.0 : 0.0;
	}
	//end apply()

	@Override
	public int count() {
		return 0;
	}
	//end count()

	@Override
	public String toString() {
		return "xor";
	}
	//end toString()
}
