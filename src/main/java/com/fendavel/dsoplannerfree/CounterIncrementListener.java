package com.fendavel.dsoplannerfree;

/**
 * Callback implementation that is registered as callback with dialog
 * The callback implementation interface is called with the entered text
 * This implementation will increase usage counter and store to preferences
 *
 */
class CounterIncrementListener implements ValueListener
{
    final ObservationListActivity owner;

    CounterIncrementListener(ObservationListActivity owner)
    {
        this.owner = owner;
    }

    @Override
    public void onValue(String value)
    {
        // count how many times this has been used
        int count = AppSettings.getPrefs(owner).getInt(AppConstants.KEY_USAGE_COUNT, 0);
        count ++;
        AppSettings.setPref(AppConstants.KEY_USAGE_COUNT, count, owner);
    }
}
