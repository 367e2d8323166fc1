/*
 * Passes each sensor event straight to the owning activity's skyBg, which must be set before
 * events arrive; accuracy changes are ignored.
 */
package com.fendavel.dsoplannerfree;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class SkyOrientationListener implements SensorEventListener {
    final SkyActivity owner;
    
    SkyOrientationListener(SkyActivity activity) {
        owner = activity;
    }
    
    @Override
    public void onAccuracyChanged(Sensor arg0, int arg1) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        owner.skyBg.onSensorChanged(event);
    }
}
