/*
 * Declares an empty abstract base class with no fields or methods.
 */
package com.fendavel.dsoplannerfree;

public abstract class AbstractBase
{

}
