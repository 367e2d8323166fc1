/*
 * A binary comparison used by RecordFilter: apply yields 1 when x1 is strictly less than x2 and 0
 * otherwise, so equal values give 0. toString supplies the label "less".
 */
package com.fendavel.dsoplannerfree;

class LessThanOperator implements DoubleOperation {
    final RecordFilter owner;
    
    LessThanOperator(RecordFilter owner) {
        this.owner = owner;
    }
    
    @Override
    public String toString() {
        return "less";
    }
    
    @Override
    public int count() {
        return 0;
    }
    
    @Override
    public double apply(double x1, double x2) {
        if(x1 < x2) {
            return 1;
        }else {
            return 0;
        }
    }
}
