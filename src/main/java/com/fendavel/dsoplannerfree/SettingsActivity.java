package com.fendavel.dsoplannerfree;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

/**
 * Generic settings sub-screen. It loads the preference XML whose R.xml id comes in the
 * AppConstants.EXTRA_PREFS_XML extra and attaches the click listeners of the preferences that XML
 * holds; entries of a sub-screen open further instances with their own XML. The summaries of
 * AppSettings serve only the basic search screen, so only that screen registers for changes.
 */
public class SettingsActivity extends AppSettings implements Preference.OnPreferenceClickListener {

	/**
	 * Color keys are KEY_PREFIX plus the name shown as the picker title.
	 */
	static final String KEY_PREFIX = SystemSettingsActivity.numericKeyPrefix;

	private static final int INT_VALUE_DIALOG = 1;

	/**
	 * The preference toggleSetting acts on, and the one applyToggle enables or disables.
	 */
	Preference preference;
	Preference toggleTarget;

	private int xmlId;
	private boolean startNight;
	private boolean startAmoled;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startNight = isNightMode();
		startAmoled = isAmoledMode();
		xmlId = getIntent().getIntExtra(AppConstants.EXTRA_PREFS_XML, 0);
		loadScreen();
	}

	private void loadScreen() {
		addPreferencesFromResource(xmlId);
		// backup and restore
		attach("backup_copy", new CopyDatabasesClickListener(this));
		attach("backup_restore", new OverwriteDatabasesClickListener(this));
		attach("backup_help", new HelpClickListener(this));
		attach("backup_about", new AboutClickListener(this));
		attach("backup_storage_info", new ShowStorageInfoClickListener(this));
		// system-wide settings and URLs
		attach("urls", new UrlsPreferenceClickListener(this));
		attach("exp_pack", new ExpansionPackSettingsClickListener(this));
		attach("reset_defaults", new ResetClickListener(this));
		attach("storage_info", new ShowStorageInfoClickListener(this));
		attach("restore_urls", new RestoreUrlsClickListener(this));
		attach("update_urls", new BackupPreferenceClickListener(this));
		// screen and colors
		attach("daytime_colors", new OpenSettingsListener(this));
		attach("nighttime_colors", new NightColorsClickListener(this));
		attach(getString(R.string.default_colors), new ResetColorsClickListener(this));
		int[] colorKeys = { R.string.color_object, R.string.color_userobject, R.string.color_crossmarker,
				R.string.color_eyepieces, R.string.color_telrad, R.string.color_dss_image,
				R.string.color_constellations, R.string.color_horizon, R.string.color_user_horizon,
				R.string.color_labels, R.string.color_grid, R.string.color_con_boundary, R.string.color_milky_way };
		for (int colorKey : colorKeys) {
			attach(getString(colorKey), this);
		}
		// equipment and layers
		attach("eqt_telescopes", new OpenActivityClickListener(this));
		attach("eqt_eyepieces", new PreferenceClickListener(this));
		attach("eqt_telrad", new TelradSettingsClickListener(this));
		attach("eqt_scope_control", new TelescopeSettingsClickListener(this));
		attach("astroeq_connect", new OpenActivityClickListener2(this));
		attach("layers_dso", new SettingsLaunchListener(this));
		attach("layers_object_types", new OpenSettingsClickListener5(this));
		attach("layers_user_horizon", new SettingsClickListener(this));
		attach("layers_object_marker", new ObjMarkerPrefClickListener(this));
		attach("layers_dss", new OpenSettingsPreferenceListener2(this));
		attach("uhor_import", new ImportClickListener(this));
		// search
		attach("search_user_catalogs", new SearchCatalogsPrefListener(this));
		attach("constellations", new ConstellationPickerListener(this));
		attach("vis_object_types", new OpenSearchSettingsClickListener(this));
	}

	/**
	 * Keys missing from the loaded screen are skipped.
	 */
	private void attach(String key, Preference.OnPreferenceClickListener listener) {
		Preference pref = findPreference(key);
		if (pref != null) {
			pref.setOnPreferenceClickListener(listener);
		}
	}

	/**
	 * A color entry opens the color picker for its key.
	 */
	@Override
	public boolean onPreferenceClick(Preference pref) {
		handler.post(new PreferenceDialogRunnable(this, pref.getKey(), pref.getSharedPreferences()));
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (xmlId == R.xml.settings_basic_search_vis_incl) {
			// registers for changes and fills the summaries
			handler.handleMessage(null);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (xmlId == R.xml.settings_basic_search_vis_incl) {
			getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		}
	}

	/**
	 * The constellation picker (request 1) returns the checked constellations.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == 1 && resultCode == RESULT_OK && intent != null) {
			boolean[] checked = intent.getBooleanArrayExtra(AppConstants.EXTRA_CHECKED);
			if (checked != null) {
				setPref(AppConstants.constellationSelectionKey, booleansToBitString(checked), this);
			}
		}
	}

	/**
	 * RESULT_OK tells the screen that opened this one (request 1) to restart, when night mode or
	 * the skin changed here.
	 */
	@Override
	public void finish() {
		if (startNight != isNightMode() || startAmoled != isAmoledMode()) {
			setResult(RESULT_OK);
		}
		super.finish();
	}

	/**
	 * Shows the stored values again after a change made outside the preference widgets.
	 */
	void refreshPreferences() {
		setPreferenceScreen(null);
		loadScreen();
	}

	static void applyToggle(SettingsActivity activity, boolean enabled) {
		applyToggle(activity, enabled, activity.toggleTarget);
	}

	static void applyToggle(SettingsActivity activity, boolean enabled, Preference target) {
		if (target != null) {
			target.setEnabled(enabled);
		}
	}

	void toggleSetting(Preference pref) {
		if (pref instanceof CheckBoxPreference) {
			CheckBoxPreference box = (CheckBoxPreference) pref;
			box.setChecked(!box.isChecked());
		}
	}

	int getDialogId() {
		return INT_VALUE_DIALOG;
	}

	/**
	 * The dialog for the id: INT_VALUE_DIALOG asks for a number from 0 to 10.
	 */
	Dialog buildDialog(int id) {
		InputDialog dialog = new InputDialog(this);
		dialog.setInputText(String.valueOf(getPrefs(this).getInt(AppConstants.intPrefKey, 0)));
		dialog.setOkButton(getString(R.string.ok), new IntValueListener(this));
		return trackDialog(dialog);
	}
}
