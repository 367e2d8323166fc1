/*
 * Formats two coordinate values into text off the UI thread and puts the result in the twilight
 * screen's location TextView. doInBackground passes the first two parameters to
 * StringDecoder.formatCoordinates, and onPostExecute displays the string it returns.
 */
package com.fendavel.dsoplannerfree;

import android.os.AsyncTask;
import android.widget.TextView;
import java.util.Arrays;

class LocationTextTask extends AsyncTask {
  final TwilightActivity activity;

  LocationTextTask(TwilightActivity activity) {
    this.activity = activity;
  }

  @Override
  protected Object doInBackground(Object[] params) {
    // Params must hold at least two Double values; they are passed on as the first two
    // arguments.
    Double[] doubles = Arrays.copyOf(params, params.length, Double[].class);
    return computeLocationText(doubles);
  }

  @Override
  protected void onPostExecute(Object result) {
    String text = (String) result;
    showText(text);
  }

  protected String computeLocationText(Double... values) {
    return StringDecoder.formatCoordinates(values[0], values[1], activity.getApplicationContext());
  }

  protected void showText(String text) {
    TextView locationText = (TextView) activity.findViewById(R.id.twloc_text);
    // A null result leaves whatever text is already in the view.
    if (text != null) locationText.setText(text);
  }
}
