/*
 * Constant leaf of a formula: it holds a fixed double, reports a count of 1, and prints its value
 * through string concatenation.
 */
package com.fendavel.dsoplannerfree;

class NumberToken implements DoubleProvider, CountProvider {
    final FormulaEvaluator evaluator;
    private double value;

    public NumberToken(FormulaEvaluator evaluator, double value) {
        this.evaluator = evaluator;
        this.value = value;
    }
    @Override
    public int count() {
        return 1;
    }

    @Override
    public double getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "" + value;
    }
}
