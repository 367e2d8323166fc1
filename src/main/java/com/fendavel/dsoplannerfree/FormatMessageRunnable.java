package com.fendavel.dsoplannerfree;

import android.os.Message;

/**
 * Runnable that converts coordinates into a readable string
 * The result is stored in a message and sent to the activity's handler
 *
 */
class FormatMessageRunnable implements Runnable
{

    final LocationSettingsActivity owner;
    double latitude, longitude;

    public FormatMessageRunnable(LocationSettingsActivity owner, double latitude, double longitude)
    {
        this.owner = owner;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void run()
    {
        // create readable string from the coordinates
        String value = StringDecoder.formatCoordinates(latitude, longitude, owner.getApplicationContext());
        Message m = Message.obtain();
        m.obj = value;
        owner.messageHandler.sendMessage(m);
    }
}
