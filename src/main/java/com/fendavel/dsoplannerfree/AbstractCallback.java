/*
 * Base type for a parameterless action; subclasses supply the work in execute.
 */
package com.fendavel.dsoplannerfree;

public abstract class AbstractCallback {
    public abstract void execute();
}
