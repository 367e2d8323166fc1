/*
 * Formats a latitude/longitude pair off the UI thread and shows it in the owner's latitude field,
 * hiding the longitude field. The owner lists the task as pending from the start of the background
 * work until the result is handled.
 */
package com.fendavel.dsoplannerfree;

import android.os.AsyncTask;
import android.widget.LinearLayout;
import android.widget.TextView;

class CoordinateLookupTask extends AsyncTask {
    final ObjectDetailActivity owner;

    CoordinateLookupTask(ObjectDetailActivity paramObjectDetailActivity) {
        owner = paramObjectDetailActivity;
    }

    @Override
    protected Object doInBackground(Object[] paramArrayOfObject) {
        return computeCoordinate((Double[]) paramArrayOfObject);
    }

    @Override
    protected void onPostExecute(Object result) {
        showCoordinate((String) result);
    }

    protected String computeCoordinate(Double... paramVarArgs) {
        // Registered from the background thread. showCoordinate removes it again, also when the
        // formatted text is null.
        owner.addPendingTask(this);

        double d1 = paramVarArgs[0].doubleValue();
        double d2 = paramVarArgs[1].doubleValue();
        String str = StringDecoder.formatCoordinates(d1, d2, owner.getApplicationContext());

        return str;
    }

    protected void showCoordinate(String coord) {
        if (coord != null) {
            TextView latView = (TextView) owner.findViewById(R.id.lat_text);
            TextView view = (TextView) owner.findViewById(R.id.lon_text);
            // 8 is View.GONE, so the longitude view gives up its space, and the weight change lets
            // the latitude view hold the combined text.
            view.setVisibility(8);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) latView.getLayoutParams();
            params.weight = 11.0F;
            latView.setLayoutParams(params);

            latView.setText(coord);
        }

        owner.removePendingTask(this);
    }
}
