package com.fendavel.dsoplannerfree;

class NotOperator implements Operator {

	final ExpressionCompiler controller;

	NotOperator(ExpressionCompiler controller) {
		this.controller = controller;
	}

	@Override
	public double apply(double left, double right) {
		return Math.abs(left) < ExpressionCompiler.EPSILON ? 1 : 0;
	}

	@Override
	public int getPrecedence() {
		return 2;
	}
	
	@Override
	public String toString() {
		return "not";
	}
}
