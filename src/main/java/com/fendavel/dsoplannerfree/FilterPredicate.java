package com.fendavel.dsoplannerfree;

/*
 * interface FilterPredicate - tests a value against a string
 */

interface FilterPredicate
{
    /**
     * Returns true when value satisfies the condition given by limit.
     */
    boolean matches(Object value, String limit);
}
