/*
 * Builds a dialog from the night-mode setting, registers it through trackDialog and shows it;
 * Dialog.show needs a thread with a Looper, normally the UI thread.
 */
package com.fendavel.dsoplannerfree;

class ShowDialogTask2 implements Runnable
{
    final MainActivity activity;

    ShowDialogTask2(MainActivity the_activity)
    {
        activity = the_activity;
    }

    @Override
    public void run()
    {
        activity.trackDialog(StringDecoder.createDialog(activity, AppSettings.isNightMode())).show();
    }
}
