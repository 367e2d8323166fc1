package com.fendavel.dsoplannerfree;

/**
 * Implementation of boolean and operator
 *
 */
class AndOperator implements Operator {

	// outer reference
	final ExpressionCompiler owner;

	AndOperator(ExpressionCompiler ex) {
		owner = ex;
	}

	@Override
	public double apply(double arg1, double arg2) {
		return (Math.abs(arg1) > ExpressionCompiler.EPSILON
				&& Math.abs(arg2) > ExpressionCompiler.EPSILON) ? 1 : 0;
	}

	@Override
	public int count() {
		return 0;
	}

	@Override
	public String toString() {
		return "and";
	}

}
