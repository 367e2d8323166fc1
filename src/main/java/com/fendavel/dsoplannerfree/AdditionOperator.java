package com.fendavel.dsoplannerfree;

class AdditionOperator implements BinaryOperator {
	
	final ExpressionCompiler owner;
	AdditionOperator(ExpressionCompiler compiler) {
		owner=compiler;
	}
	
	@Override
	public double apply(double operand1, double operand2) {
		return operand1+operand2;
	}

	@Override
	public int precedence() {
		return 0;
	}

	@Override
	public String toString() {
		return "addition";
	}
}
