/*
 * Value listener that turns two numbers typed for a setting-circles calibration into two offsets,
 * stores them as preferences and reports them in a message dialog. The base values come from
 * Double tags on two text views. A toggle button's Boolean tag decides how the typed numbers are
 * combined with those bases, and that tag is saved as the orientation preference. Nothing happens
 * unless both inputs are usable and AppState.lastCalendar is set.
 */
package com.fendavel.dsoplannerfree;

import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

class CalibrationListener implements ValueListener {
    final TextView raValueView;
    final EditText decInput;
    final TextView decValueView;
    final SkyActivity activity;
    final Button directionToggle;
    final EditText raInput;

    CalibrationListener(SkyActivity activity2, EditText raInput2, EditText decInput2, Button directionToggle2,
                        TextView raValueView2, TextView decValueView2) {
        activity = activity2;
        raInput = raInput2;
        decInput = decInput2;
        directionToggle = directionToggle2;
        raValueView = raValueView2;
        decValueView = decValueView2;
    }

    @Override
    public void onValue(String value) {
        // 999.9 is given to parseClamped and then tested for below, so an input whose result
        // equals it skips the whole calibration.
        double ra = AppSettings.parseClamped(raInput.getText().toString(), 999.9, -10000.0, 10000.0);
        double dec = AppSettings.parseClamped(decInput.getText().toString(), 999.9, -10000.0, 10000.0);
        if (ra != 999.9 && dec != 999.9 && AppState.lastCalendar != null) {
            double raResult;
            double decResult;
            // The toggle's tag must hold a Boolean and both value views' tags must hold Doubles,
            // or these casts throw.
            boolean isInverted = ((Boolean) directionToggle.getTag()).booleanValue();
            // In inverted mode both results are tag minus input; otherwise the first is tag plus
            // input and the second is still tag minus input. With tags 10.0 and 20.0 and inputs 3
            // and 4, inverted gives 7.0 and 16.0, and otherwise gives 13.0 and 16.0.
            if (isInverted) {
                raResult = ((Double) raValueView.getTag()).doubleValue() - ra;
                AppSettings.setPref(AppConstants.parallaxLonKey, Double.valueOf(raResult), activity);
                decResult = ((Double) decValueView.getTag()).doubleValue() - dec;
                AppSettings.setPref(AppConstants.parallaxLatKey, Double.valueOf(decResult), activity);
            } else {
                raResult = ((Double) raValueView.getTag()).doubleValue() + ra;
                decResult = ((Double) decValueView.getTag()).doubleValue() - dec;
                AppSettings.setPref(AppConstants.parallaxLonKey, Double.valueOf(raResult), activity);
                AppSettings.setPref(AppConstants.parallaxLatKey, Double.valueOf(decResult), activity);
            }
            // The current time and the toggle state are saved together with the two offsets.
            AppSettings.setPref(AppConstants.lastParallaxKey, Long.valueOf(Calendar.getInstance().getTimeInMillis()),
                    activity);
            AppSettings.setPref(SkyActivity.ORIENTATION_KEY, Boolean.valueOf(isInverted), activity);
            // Locale.US keeps '.' as the decimal point on any device locale, and %.1f shows 12.34
            // as 12.3.
            String formattedRa = String.format(Locale.US, "%.1f", Double.valueOf(raResult));
            String formattedDec = String.format(Locale.US, "%.1f", Double.valueOf(decResult));
            InputDialog calibrationDialog = new InputDialog(activity);
            calibrationDialog.setMode(DialogType.MESSAGE_ONLY);
            calibrationDialog.setTitle(activity.getString(R.string.setting_circles_calibration_successfull_));
            calibrationDialog.setMessage(
                    activity.getString(R.string.adjustments_daz_) + formattedRa + activity.getString(R.string._dalt_)
                            + formattedDec);
            activity.trackDialog((Dialog) calibrationDialog).show();
        }
    }
}
