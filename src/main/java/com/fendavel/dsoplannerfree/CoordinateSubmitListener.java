/*
 * Handles a submit from the coordinate dialog. Both fields are parsed, and when both give values
 * the view turns to that point, a crosshair marker becomes the selected object, and the sky
 * workers restart.
 */
package com.fendavel.dsoplannerfree;

import android.widget.EditText;

class CoordinateSubmitListener implements ValueListener {
    final SkyActivity owner;
    final InputDialog activity;

    CoordinateSubmitListener(SkyActivity sky, InputDialog dialog) {
        this.owner = sky;
        this.activity = dialog;
    }

    /**
     * The argument is ignored; the values come from the dialog's two text fields, and if either
     * parse returns null nothing changes.
     */
    public void onValue(String str) {
        Double ra = StringDecoder.parseCoordinate(((EditText) activity.findViewById(R.id.radec_ra)).getText().toString());
        Double dec = StringDecoder.parseCoordinate(((EditText) activity.findViewById(R.id.radec_dec)).getText().toString());
        if (!(ra == null || dec == null)) {
            CelestialPoint crosshairPos = new CelestialPoint(ra.doubleValue(), dec.doubleValue());
            crosshairPos.update();
            CelestialPoint.setPanAndRoll(crosshairPos.getAzimuth(), crosshairPos.currentAltitude());
            this.owner.updateCoordinates();
            this.owner.selObject = new CrosshairMarker(ra, dec);
            this.owner.skyView.startWorkers(SkyView.captureViewState(), false, -1);
        }
    }
}
