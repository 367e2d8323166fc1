package com.fendavel.dsoplannerfree;

/*
 * class SliderChangeListener - refreshes the list when range slider changes
 */

class SliderChangeListener implements ResultCallback4
{

    final FilterPanel owner;

    SliderChangeListener(FilterPanel o)
    {
        owner = o;
    }

    @Override
    public void accept(RangeSeekBar view, Object min, Object max)
    {
        double magNumber;           // selected magnitude before updating

        // Current value for this catalog
        magNumber = FilterPanel.getValueFor(owner.catalog, CelestialPoint.getFov());
        // A zero value for this catalog forces the slider maximum back to 0 and starts no search;
        // min is never used.
        if (magNumber == 0.0)
        {
            owner.rangeSlider.setSelectedMaxValue(0);
            return;
        }
        // The percent is stored before the text and the search read it.
        FilterPanel.setPercent(owner.catalog, (Integer) max, CelestialPoint.getFov());
        owner.updateProgressText();
        owner.startSearch();
    }

}
