/*
 * A callback contract with one method, which receives a string result.
 */
package com.fendavel.dsoplannerfree;

public abstract interface StringCallback {
    public abstract void onResult(String string);
}
