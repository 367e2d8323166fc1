/*
 * Single-method interface that produces a Vector32 from one double; implementations decide what
 * the argument means.
 */
package com.fendavel.dsoplannerfree;

interface PositionComputer {
    Vector32 computeAt(double d);
}
