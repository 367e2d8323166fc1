/*
 * Builds the graph settings screen from an XML preference resource and connects four of its
 * entries to listeners that open further settings screens. The activity registers itself for
 * shared-preference changes and handles clicks on the night mode entry itself. A night mode click
 * either sets the skin to the opposite of the current night flag and shows a toast, or cancels all
 * registered tasks. In both cases the activity then restarts itself so the screen is drawn again.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.widget.Toast;

public class GraphSettingsActivity extends BasePreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener,
		Preference.OnPreferenceClickListener {

	private static final String encodedKey1 = StringDecoder.decode(".G.}}t",
			31);
	private static final String encodedKey2 = StringDecoder.decode("-nn^550",
			33);
	private static final String encodedKey3 = StringDecoder.decode("D ou0uoDoVu-",
			56);
	private static final String encodedKey4 = StringDecoder.decode("kM_ZZR",
			21);
	private static final String encodedKey5 = StringDecoder.decode("eJ?,,",
			46);
	private static final String encodedKey6 = StringDecoder.decode("$)F*",
			88);

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// The base class writes its own state first, then a "destroyed" flag is added to the same
		// bundle.
		savedInstanceState.putBoolean("destroyed", true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings_graph_new);
		// Each lookup uses a key read from string resources, so the keys must match the ones in
		// settings_graph_new; a missing key gives null and the next call throws.
		Preference preference = (Preference) findPreference(getString(R.string.settings_graph_start_chart));
		preference
				.setOnPreferenceClickListener(new OpenChartSettingsClickListener(
						this));
		preference = (Preference) findPreference(getString(R.string.settings_graph_eqt));
		preference.setOnPreferenceClickListener(new GraphPrefClickListener(
				this));
		preference = (Preference) findPreference(getString(R.string.settings_graph_layers));
		preference.setOnPreferenceClickListener(new OpenSettingsClickListener(
				this));
		preference = (Preference) findPreference(getString(R.string.settings_graph_other));
		preference.setOnPreferenceClickListener(new OtherGraphSettingsClickListener(this));
		// The listener is registered on the screen's own SharedPreferences, so only changes to
		// that store reach onSharedPreferenceChanged.
		getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
		// The night mode key comes from AppSettings rather than from string resources, and this
		// activity handles that click itself.
		Preference nightMode = (Preference) findPreference(AppSettings.nightModeKey);
		nightMode.setOnPreferenceClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		if (key.equals(AppSettings.nightModeKey)) {
		}
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		String preferenceKey = preference.getKey();
		SharedPreferences preferences = preference.getSharedPreferences();
		// Stays false on every path; returning false from a preference click lets the preference
		// still run its default click handling.
		boolean result = false;
		if (preferenceKey.equals(AppSettings.nightModeKey)) {
			boolean nightMode;
			// With automatic night mode on, a click that leaves the night flag different from
			// StringDecoder.isDefaultNight() has the skin set to the opposite of that flag, and a
			// toast says automatic night mode is on. Otherwise all TaskIdRegistry tasks are
			// cancelled.
			if (AppSettings.isAutomaticNightMode()) {

				nightMode = AppSettings.isNightMode();
				boolean defaultnightMode = StringDecoder.isDefaultNight();
				if (nightMode != defaultnightMode) {
					AppSettings.setNightSkin(!nightMode);
					Toast toast = InputDialog
							.makeToast(
									getString(R.string.automatic_nighmode_is_on_),
									this);
					toast.show();

				} else {
					TaskIdRegistry.cancelAll();
				}
			} else {
				TaskIdRegistry.cancelAll();
			}

			// Runs for every night mode click, whichever branch was taken, so the screen is
			// rebuilt with the current skin.
			registerLocalReceivers();
		}
		return result;
	}

	// Restarts this activity without a transition animation.
	void registerLocalReceivers() {
		// Reuses the intent that started this activity, so the new instance opens the same screen
		// with the same extras.
		Intent intent = this.getIntent();
		this.overridePendingTransition(0, 0);
		// 65536 is Intent.FLAG_ACTIVITY_NO_ANIMATION. Together with the zero transitions set
		// before and after finish(), the restart shows no animation.
		intent.addFlags(65536);
		this.finish();
		this.overridePendingTransition(0, 0);
		this.startActivity(intent);
	}

}
