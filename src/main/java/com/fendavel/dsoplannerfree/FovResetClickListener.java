/*
 * Resets the filter value for the current field-of-view band in the panel's catalog to its
 * default, then refreshes the range slider and reruns the search.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;

class FovResetClickListener implements View.OnClickListener {
    final FilterPanel owner;

    FovResetClickListener(FilterPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // The band comes from the current field of view, so only that band's value is reset.
        int band = FilterPanel.catalogIndexFor(CelestialPoint.getFov());

        FilterPanel.setValue(owner.catalog, band, FilterPanel.defaultValue(owner.catalog, band));
        owner.updateRangeSlider();
        owner.startSearch();
    }
}
