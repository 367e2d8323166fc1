/*
 * Single-method interface through which an implementer reports a count as an int.
 */
package com.fendavel.dsoplannerfree;

interface CountProvider
{
    int count();
}
