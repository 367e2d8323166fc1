/*
 * Holds two mutable integers, x and y, which the constructor sets.
 */
package com.fendavel.dsoplannerfree;

class IntPair {
    int x;
    int y;

    public IntPair(int i, int i2) {
        this.x = i;
        this.y = i2;
    }
}
