/*
 * Binary operation that divides its first operand by its second, reports a count of zero and names
 * itself division.
 */
package com.fendavel.dsoplannerfree;

class DivisionOperator
implements DoubleOperation,
CountProvider {
    final RecordFilter owner;

    DivisionOperator(RecordFilter expressionCompiler) {
        this.owner = expressionCompiler;
    }

    @Override
    public double apply(double d, double d2) {
        // Follows IEEE double rules: 1.0 / 0.0 gives Infinity and 0.0 / 0.0 gives NaN, with no
        // exception.
        return d / d2;
    }

    @Override
    public int count() {
        return 0;
    }

    @Override
    public String toString() {
        return "division";
    }
}
