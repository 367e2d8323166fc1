/*
 * A comparison that returns 1.0 when two doubles differ by more than RecordFilter.EPSILON and 0.0
 * otherwise, so near-equal values count as equal.
 */
package com.fendavel.dsoplannerfree;

class NotEqualTest implements DoubleOperation {
    final RecordFilter owner;

    NotEqualTest(RecordFilter expressionCompiler) {
        this.owner = expressionCompiler;
    }

    @Override
    public double apply(double d, double d2) {
        return (Math.abs(d - d2) > RecordFilter.EPSILON ? 1 : 0);
    }

    @Override
    public int count() {
        return 0;
    }

    @Override
    public String toString() {
        return "not equal";
    }
}
