/*
 * Untyped holder of two objects; callers must cast each field back to its real type.
 */
package com.fendavel.dsoplannerfree;

class Pair
{
  public Object first;
  public Object second;
  
  Pair(Object first, Object second)
  {
    this.first = first;
    this.second = second;
  }

}
