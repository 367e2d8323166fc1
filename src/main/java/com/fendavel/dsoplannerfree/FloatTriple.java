/*
 * Mutable holder for three floats, set together by the constructor and read directly through
 * package-private fields.
 */
package com.fendavel.dsoplannerfree;

class FloatTriple {
    float valueA;
    float valueB;
    float valueC;

    public FloatTriple(float f, float f2, float f3) {
        this.valueA = f;
        this.valueB = f2;
        this.valueC = f3;
    }
}
