/*
 * Formula variable that reads its current value from the evaluator's varsMap by upper-cased name
 * and reports a count of one.
 */
package com.fendavel.dsoplannerfree;

class MapValueVariable implements DoubleProvider, CountProvider {
    final FormulaEvaluator owner;
    
    private String name;
    
    public MapValueVariable(FormulaEvaluator owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public int count() {
        return 1;
    }
    
    @Override
    public double getValue() {
        // The upper-cased name makes the lookup ignore case. A missing entry gives null, and
        // unboxing that null throws NullPointerException.
        return (Double) owner.varsMap.get(name.toUpperCase());
    }
    
    @Override
    public String toString() {
        return name;
    }
    
}
