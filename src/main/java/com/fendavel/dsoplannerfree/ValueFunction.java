/*
 * Single-method interface that maps a double to a CoordRecord, so callers can pass the computation
 * as a lambda or object.
 */
package com.fendavel.dsoplannerfree;

interface ValueFunction {
    public CoordRecord apply(double value);
}
