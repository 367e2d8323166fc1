/*
 * Logical OR over doubles: a value counts as true when its magnitude exceeds RecordFilter.EPSILON,
 * and the result is 1 or 0.
 */
package com.fendavel.dsoplannerfree;

class OrOperator implements DoubleOperation {
	final RecordFilter owner;
	OrOperator(RecordFilter owner){this.owner=owner;}
  @Override
  public double apply(double lhs, double rhs) {
    return (Math.abs(lhs) > RecordFilter.EPSILON || Math.abs(rhs) > RecordFilter.EPSILON) ? 1 : 0;
  }

  @Override
  public int count() {
    return 0;
  }

  @Override
  public String toString() {
    return "or";
  }
}
