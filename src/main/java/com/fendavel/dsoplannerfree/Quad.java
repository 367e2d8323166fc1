/*
 * Mutable holder of four untyped values, set together by the constructor and read directly through
 * package-private fields.
 */
package com.fendavel.dsoplannerfree;

public class Quad {
    Object first;
    Object second;
    Object third;
    Object fourth;

    public Quad(Object object, Object object2, Object object3, Object object4) {
        this.first = object;
        this.second = object2;
        this.third = object3;
        this.fourth = object4;
    }
}
