/*
 * Plain holder of three public, mutable ints, set in constructor order.
 */
package com.fendavel.dsoplannerfree;

public class IntTriple {
    public int valueA;
    public int valueB;
    public int valueC;

    public IntTriple(int n, int n2, int n3) {
        this.valueA = n;
        this.valueB = n2;
        this.valueC = n3;
    }
}
