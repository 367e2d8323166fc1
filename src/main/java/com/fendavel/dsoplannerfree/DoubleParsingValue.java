/*
 * Re-parses the text on each isEnabled call and stores the number in value on success. Bad or null
 * text returns false and keeps the previous value.
 */
package com.fendavel.dsoplannerfree;

class DoubleParsingValue extends DoubleValue {
   final ObjectInfoActivity activity;

   public DoubleParsingValue(ObjectInfoActivity activity, Double value, String text, int index) {
       super(value, text, index);
       this.activity = activity;
   }

   @Override
   public boolean isEnabled() {
       try {
           super.value = Double.parseDouble(super.text);
           return true;
       } catch (Exception ignored) {
           return false;
       }
   }
}
