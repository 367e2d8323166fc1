package com.fendavel.dsoplannerfree;

import android.view.View;

class FovResetClickListener implements View.OnClickListener {
    final RangeSearchPanel owner;

    FovResetClickListener(RangeSearchPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Resets this row to the default for the catalog band that matches the current field of
        // view, then searches again.
        int band = RangeSearchPanel.catalogIndexFor(CelestialPoint.getFov());

        RangeSearchPanel.setValue(owner.row, band, RangeSearchPanel.defaultValue(owner.row, band));
        owner.updateRangeSlider();
        owner.startSearch();
    }
}
