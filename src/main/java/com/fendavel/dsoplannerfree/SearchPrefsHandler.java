/*
 * Builds the search section of the main settings whenever a message arrives, ignoring the
 * message's content. It inflates the search preference XML into the activity, then attaches its
 * own click listener, each built on this handler, to each search-related preference, and finally
 * refreshes the magnitude, telescope and search-type summaries. None of the lookups is checked for
 * null, so the screen must define every key looked up here.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceScreen;

class SearchPrefsHandler extends Handler
{
    final MainSettingsActivity prefs;

    SearchPrefsHandler(MainSettingsActivity prefs)
    {
        this.prefs = prefs;
    }

    @Override
    public void handleMessage(Message message)
    {
        // Must come first: the lookups below rely on the preferences added here.
        prefs.addPreferencesFromResource(R.xml.settings_search);
        PreferenceScreen screen1 = (PreferenceScreen) prefs.getPreferenceScreen().findPreference(prefs.getString(R.string.launch_screen));
        android.content.Intent intent = new android.content.Intent(prefs, com.fendavel.dsoplannerfree.TimeRangeActivity.class);
        // With an intent set, clicking the launch-screen entry starts TimeRangeActivity.
        screen1.setIntent(intent);

        android.preference.Preference objCatalogPref = prefs.findPreference(prefs.getString(R.string.obj_catalog_pref));
        objCatalogPref.setOnPreferenceClickListener(new com.fendavel.dsoplannerfree.SelectCatalogsClickListener(this));

        android.preference.Preference objTypePref = prefs.findPreference(prefs.getString(R.string.obj_types_pref));
        objTypePref.setOnPreferenceClickListener(new com.fendavel.dsoplannerfree.OpenSettingsPreferenceListener(this));

        android.preference.Preference basicSearchPref = prefs.findPreference(prefs.getString(R.string.basic_search));
        basicSearchPref.setOnPreferenceClickListener(new com.fendavel.dsoplannerfree.BasicSearchSettingsClickListener(this));

        android.preference.Preference advSearchPref = prefs.findPreference(prefs.getString(R.string.advanced_search));
        advSearchPref.setOnPreferenceClickListener(new ActivityLaunchClickListener(this));

        android.preference.Preference locationHintPref = prefs.findPreference(prefs.getString(R.string.geolocation));
        locationHintPref.setOnPreferenceClickListener(new com.fendavel.dsoplannerfree.SettingsClickListener4(this));

        android.preference.Preference telescopeHintPref = prefs.findPreference(prefs.getString(R.string.telescope_search));
        telescopeHintPref.setOnPreferenceClickListener(new OpenAboutClickListener(this));

        // Summaries are refreshed only once the XML is in place and every listener is attached.
        prefs.updateMagnitudeSummary();
        prefs.updateTelescopeSummary();
        prefs.updateSearchTypeState();
    }
}
