/*
 * Holds an ObjectDao together with one string value.
 */
package com.fendavel.dsoplannerfree;

class TaggedValue {
  ObjectDao owner;
  
  String value;
  
  public TaggedValue(ObjectDao owner, String value) {
    this.owner = owner;
    this.value = value;
  }
}
