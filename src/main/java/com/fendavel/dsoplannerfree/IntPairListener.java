/*
 * Receives the two thumb values of a RangeSeekBar and turns each into a field of view with the
 * owner's sliderValueToFov. It then sets them as the FovSlider's range and asks the slider to
 * invalidate its activity.
 */
package com.fendavel.dsoplannerfree;

class IntPairListener implements ResultCallback4
{
    
    final FovSlider owner;
    
    IntPairListener(FovSlider uxeuxe1)
    {
        owner = uxeuxe1;
    }
    
    @Override
    public  void accept(RangeSeekBar in, Object minObject, Object maxObject)
    {
        // The untyped values are cast to Integer, so a bar holding another type throws
        // ClassCastException here.
        onPair(in, (Integer) minObject, (Integer) maxObject);
    }
    
    public  void onPair(@SuppressWarnings("rawtypes") RangeSeekBar in, Integer minValue, Integer maxValue)
    {
        owner.setRange(owner.sliderValueToFov(minValue.intValue()), owner.sliderValueToFov(maxValue.intValue()));
        owner.invalidateActivity();
    }
}
