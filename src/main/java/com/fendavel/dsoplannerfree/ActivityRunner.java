/*
 * Wraps a TwilightActivity as a Runner whose execute() calls registerUpdateReceiver on it.
 */
package com.fendavel.dsoplannerfree;

class ActivityRunner implements Runner
{
    final TwilightActivity target;

    ActivityRunner(TwilightActivity helpActivity)
    {
        target = helpActivity;
    }

    @Override
    public void execute()
    {
        target.registerUpdateReceiver();
    }
}
