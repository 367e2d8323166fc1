/*
 * Turns a chosen menu entry into an action on the note edit screen: it either inserts the stored
 * location or opens a screen that returns a result to the activity.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;

class MenuChoiceHandler implements ValueListener
{

    /**
     * Instantiates a new menu choice handler.
     *
     * @param activity the activity
     */
    MenuChoiceHandler(NoteEditActivity activity)
    {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see com.fendavel.dsoplannerfree.ValueListener#onChoice(java.lang.String)
     */
    @Override
    public void onValue(String value)
    {
        // menu choice

        int choice = AppSettings.parseClamped(value, -1, -2, 1000);

        // Choice 0 inserts the stored position, passed as longitude then latitude. Choice 1 opens
        // FieldSelectorActivity with request code 5, and choice 2 opens LocationsListActivity with
        // request code 6; their results come back to the activity's onActivityResult under those
        // codes. Any other value does nothing.
        switch (choice)
        {
        case 0:
            double lat = AppSettings.getLatitude();
            double lon = AppSettings.getLongitude();

            activity.insertLocation(lon, lat);
            break;

        case 1:
            Intent intent = new Intent(activity, FieldSelectorActivity.class);
            LocationSettingsActivity.putSearchExtras(intent, activity.getApplicationContext());
            activity.startActivityForResult(intent, 5);
            break;

        case 2:
            Intent locatIntent = new Intent(activity, LocationsListActivity.class);
            activity.startActivityForResult(locatIntent, 6);
            break;
        }
    }

    final NoteEditActivity activity;
}
