package com.fendavel.dsoplannerfree;

/**
 * Maps one object to another.
 */
public interface ObjectFunction {
    /**
     * Input and result are untyped, so callers must cast the result.
     */
    Object apply(Object input);
}
