/*
 * Lets the user set the observer location by hand, from list 7 of saved records, from a database
 * row picked on another screen, or from live tracking by LocationTracker while the GPS preference
 * is on. A preference listener reacts to the GPS switch by starting or stopping tracking and
 * refreshing the latitude and longitude entries. updateTitles shows the stored coordinates as
 * hemisphere-lettered degrees and posts a FormatMessageRunnable to mapHandler. The receiver and
 * listener are registered in onResume and removed in onPause, where the stored latitude is also
 * passed to CelestialPoint. putSearchExtras fills an intent with the extras FieldSelectorActivity
 * reads.
 */
package com.fendavel.dsoplannerfree;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.support.v4.content.LocalBroadcastManager;

public class LocationSettingsActivity extends BasePreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	/**
	 * Decoded table, column and database names for the location search; putSearchExtras sends
	 * them, and queryPrefix with a row id appended reads a latitude and longitude in
	 * onActivityResult.
	 */
	private static final String tableName = StringDecoder.decode(",U{iu", 63);
	private static final String columnName = StringDecoder.decode("0yG!", 16);
	private static final String regionColumn = StringDecoder.decode("R4*kl&", 4);
	private static final String countryColumn = StringDecoder.decode("aSc|O&'", 26);

	public static final String queryPrefix = StringDecoder
			.decode(
					"Y8<8V)Q<W)Z<J4QF3J?Q<~Y)XQ:D838Q3J:~&_",
					73);
	public static final String databaseName = StringDecoder.decode("*g ?Xeg{;G_B", 30);

	private LocationManager locationManager = null;
	private String providerName = null;
	/**
	 * When true at onPause, list 7 is saved through DatabaseInitializer and the flag is cleared.
	 */
	boolean pendingRefresh = false;
	BroadcastReceiver locationReceiver = new LocationReceiver(this);
	Handler messageHandler = new LocationSummaryHandler(this);
	/**
	 * mapHandler receives the FormatMessageRunnable posted by updateTitles and must be set before
	 * that runs; handlerThread's looper is quit in onDestroy.
	 */
	Handler mapHandler;
	HandlerThread handlerThread;
	

	/**
	 * Label and separator placed around the formatted coordinates in the GPS preference summary.
	 */
	private static final String coordSeparator = StringDecoder.decode("m'[C2", 45);
	private static final String latitudeLabel = StringDecoder.decode("O>T0", 58);



	/**
	 * Only in-process broadcasts of AppConstants.LOCATION_UPDATE_ACTION arrive here. The receiver is
	 * unregistered in onPause, so it is active only while the screen is resumed.
	 */
	private void registerLocalReceivers() {
		final IntentFilter exitFilter = new IntentFilter(
				AppConstants.LOCATION_UPDATE_ACTION);
		LocalBroadcastManager.getInstance(this).registerReceiver(locationReceiver,
				exitFilter);

	}

	private void unregisterLocalReceivers() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(locationReceiver);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("destroyed", true);

	}

	@Override
	public void onResume() {
		// Registers the receiver and preference listener and refreshes the location entries before
		// the base class resumes.
		registerBatteryReceiver();
		super.onResume();
	}

	private void registerActionReceiver() {
		// Tracking is stopped, then started again right away when permission is held; otherwise
		// fine and coarse location are requested with request code 3, the code
		// onRequestPermissionsResult checks.
		LocationTracker.stopTracking();
		// Fixes need the location permission; the tracker starts once it is granted.
		if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION }, 3);
			return;
		}
		LocationTracker.startTracking(this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the first result, for fine location, is checked; if it was denied, tracking stays
		// off.
		if (requestCode == 3 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			LocationTracker.startTracking(this);
	}

	private void unregisterActionReceiver() {
		// Stopping tracking also stores LAST_KNOWN_LOCATION as true, which
		// unregisterBatteryReceiver reads to word the GPS summary.
		LocationTracker.stopTracking();
		AppSettings.setPref(AppConstants.LAST_KNOWN_LOCATION, true, this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Quits the looper of handlerThread, which must have been started by this point.
		handlerThread.getLooper().quit();
	}

	private void registerBatteryReceiver() {
		// Registers the local receiver and the preference listener, then refreshes the location
		// preferences through unregisterBatteryReceiver.
		registerLocalReceivers();
		getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
		unregisterBatteryReceiver();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Hands the stored latitude to CelestialPoint each time the screen is left.
		CelestialPoint.setObserverLatitude(AppSettings.getLatitude());
		if (pendingRefresh) {
			DatabaseInitializer sdh = new DatabaseInitializer(this);
			sdh.saveList(7);
			pendingRefresh = false;
		}
		// Removed here to pair with registration in onResume, so no updates or preference changes
		// are handled while paused.
		unregisterLocalReceivers();
		getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request 1 picks an entry of list 7 by position. A missing EXTRA_INDEX extra gives -1, and
		// nothing is changed.
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			int pos = data.getIntExtra(LocationsListActivity.EXTRA_INDEX, -1);
			if (pos >= 0) {
				try {
					// The picked record's declination is stored as longitude and its
					// rightAscension as latitude. Any failure, such as a position past the end of
					// the list, is swallowed.
					ShotRecord sr = (ShotRecord) ListRegistry.getInstance()
							.getList(7).get(pos);
					AppSettings.setPref(AppConstants.LONGITUDE, sr.declination, this);
					AppSettings.setPref(AppConstants.LATITUDE, sr.rightAscension, this);
					updateTitles();
					// Unchecking GPS stores the preference as false, which reaches
					// onSharedPreferenceChanged and stops tracking whenever the listener is
					// registered.
					CheckBoxPreference gpsWidgetPref = (CheckBoxPreference) getPreferenceScreen()
							.findPreference(AppSettings.GPS_KEY);
					if (gpsWidgetPref != null) {
						gpsWidgetPref.setChecked(false);
					}
				} catch (Exception e) {
				}
			}
		} else if (requestCode == 5 && resultCode == RESULT_OK) {
			// -1 is the fallback when SELECTED_ID is missing, and then nothing changes.
			int citySeq = data.getIntExtra(AppConstants.SELECTED_ID, -1);
			if (citySeq != -1) {
				try {
					DatabaseManager db = new DatabaseManager(
							getApplicationContext(), databaseName);
					db.open();
					Cursor c = null;
					try {
						// The id is appended to queryPrefix; the first row's column 0 is read as
						// latitude and column 1 as longitude, both as floats widened to double.
						c = db.query(LocationSettingsActivity.queryPrefix
								+ citySeq);
						if (c.moveToNext()) {
							double lattitude = c.getFloat(0);
							double longitude = c.getFloat(1);
							AppSettings.setPref(AppConstants.LONGITUDE,
									longitude, this);
							AppSettings.setPref(AppConstants.LATITUDE,
									lattitude, this);
							updateTitles();
							CheckBoxPreference gpsWidgetPref = (CheckBoxPreference) getPreferenceScreen()
									.findPreference(AppSettings.GPS_KEY);
							if (gpsWidgetPref != null) {
								gpsWidgetPref.setChecked(false);
							}
						}
					} finally {
						// The cursor and database are closed even when reading fails; any exception
						// is swallowed below.
						if (c != null) {
							c.close();
						}
						db.close();
					}

				} catch (Exception e) {
				}

			}
		}
	}

	/**
	 * Fills intent with the extras FieldSelectorActivity reads: country and region as the two
	 * filter fields with their labels, select mode 1, a search button, and a hint for the
	 * starting-letters text.
	 */
	public static void putSearchExtras(Intent intent, Context context) {
		intent.putExtra(AppConstants.EXTRA_DB_NAME,
				LocationSettingsActivity.databaseName);
		intent.putExtra(AppConstants.FIELD_COLUMNS, new String[] {
				LocationSettingsActivity.countryColumn,
				LocationSettingsActivity.regionColumn });
		intent.putExtra(AppConstants.COLUMN_NAME,
				LocationSettingsActivity.columnName);
		intent.putExtra(
				AppConstants.FIELD_LABELS,
				new String[] {
						context.getString(R.string.country),
						context.getString(R.string.region) });
		intent.putExtra(AppConstants.EXTRA_TABLE_NAME,
				LocationSettingsActivity.tableName);
		intent.putExtra(AppConstants.TITLE,
				context.getString(R.string.select_location));
		intent.putExtra(AppConstants.SELECT_MODE, 1);
		intent.putExtra(AppConstants.SEARCH_BUTTON, true);
		intent.putExtra(
				AppConstants.STARTS_WITH_HINT,
				context.getString(R.string.set_the_string_that_city_starts_with));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Runs the PrefsSetupHandler setup synchronously with a null message during onCreate, not
		// through a message queue.
		preferenceHandler.handleMessage(null);

	}

	Handler preferenceHandler = new PrefsSetupHandler(this);

	@Override
	@SuppressWarnings("deprecation")
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Turning GPS on refreshes the preference entries and starts tracking; turning it off
		// refreshes them and stops tracking.
		if (key.equals(AppSettings.GPS_KEY)) {
			if (sharedPreferences.getBoolean(AppSettings.GPS_KEY, false)) {
				unregisterBatteryReceiver();
				registerActionReceiver();
			} else {
				unregisterBatteryReceiver();
				unregisterActionReceiver();
			}
		} else if (key.equals(getString(R.string.d_lattitude))) {
			updateTitles();
		} else if (key.equals(getString(R.string.d_longitude))) {
			updateTitles();
		}

	}

	@SuppressWarnings("deprecation")
	final void unregisterBatteryReceiver() {

		// With auto location off, the coordinate entries are editable and the GPS summary is
		// blank. Otherwise they are locked, and the summary shows the coordinates, the provider,
		// whether the fix is the last known one or a current update, and the text from
		// StringDecoder.getLocationInfo.
		if (!AppSettings.isAutoLocation()) {
			Preference lattitude = getPreferenceScreen().findPreference(
					AppSettings.LATITUDE_KEY);
			Preference longitude = getPreferenceScreen().findPreference(
					AppSettings.LONGITUDE_KEY);
			lattitude.setEnabled(true);
			longitude.setEnabled(true);
			CheckBoxPreference gpsWidgetPref = (CheckBoxPreference) getPreferenceScreen()
					.findPreference(AppSettings.GPS_KEY);
			if (gpsWidgetPref != null) {
				gpsWidgetPref.setSummary("");
			}
			updateTitles();

		} else {
			Preference lattitude = getPreferenceScreen().findPreference(
					AppSettings.LATITUDE_KEY);
			Preference longitude = getPreferenceScreen().findPreference(
					AppSettings.LONGITUDE_KEY);

			double lt = AppSettings.getLatitude();
			double ln = AppSettings.getLongitude();

			updateTitles();
			String locString = "";

			locString = latitudeLabel + LocationSettingsActivity.formatLatitude(lt)
					+ coordSeparator + LocationSettingsActivity.formatLongitude(ln);

			lattitude.setEnabled(false);
			longitude.setEnabled(false);

			CheckBoxPreference gpsWidgetPref = (CheckBoxPreference) getPreferenceScreen()
					.findPreference(AppSettings.GPS_KEY);
			String prvd = AppSettings.loadSettingString(this,
					AppConstants.LOCATION_PROVIDER, "");
			// Defaults to true when never stored, so the summary says last known location until a
			// false value is stored.
			boolean sp = AppSettings.getPreferences(this)
					.getBoolean(AppConstants.LAST_KNOWN_LOCATION, true);

			String locSouce = getString(R.string.provider_) + prvd;
			String upd;
			if (sp) {
				upd = getString(R.string._last_known_location_);
			} else {
				upd = getString(R.string._current_update_);
			}
			if (gpsWidgetPref != null) {
				gpsWidgetPref.setSummary(locString + "\n" + locSouce + upd
						+ "\n" + StringDecoder.getLocationInfo((Context) this));
			}
		}

	}

	@SuppressWarnings("deprecation")
	final void updateTitles() {

		Preference lattitude = (Preference) getPreferenceScreen()
				.findPreference(this.getString(R.string.d_lattitude));

		double lt = AppSettings.getLatitude();
		// Titles show the stored coordinates, and both summaries are blanked on each call.
		lattitude.setTitle(LocationSettingsActivity.formatLatitude(lt));

		Preference longitude = (Preference) getPreferenceScreen()
				.findPreference(this.getString(R.string.d_longitude));

		double ln = AppSettings.getLongitude();
		longitude.setTitle(LocationSettingsActivity.formatLongitude(ln));

		lattitude.setSummary("");
		longitude.setSummary("");

		// mapHandler must already be set here, or this call throws.
		mapHandler.post(new FormatMessageRunnable(this, lt, ln));

	}

	/**
	 * The letter comes from the sign and the magnitude is formatted by
	 * ObjectDetailActivity.formatDegrees with a degree sign and an apostrophe. Example: -33.5
	 * gives S followed by the formatted 33.5; 0 counts as N.
	 */
	public static String formatLatitude(double lt) {
		String letter = "N";
		double lattitude = lt;
		if (lattitude < 0) {
			letter = "S";
		}
		lattitude = Math.abs(lattitude);

		StringBuilder locString = new StringBuilder();
		String locMin = ObjectDetailActivity.formatDegrees(lattitude, '\u00b0', '\'');
		return locString.append(letter).append(locMin).toString();
	}

	/**
	 * Same scheme for longitude: negative values get W, zero and positive values get E.
	 */
	public static String formatLongitude(double ln) {
		String letter = "E";
		double longitude = ln;
		if (longitude < 0) {
			letter = "W";
		}
		longitude = Math.abs(longitude);

		StringBuilder locString = new StringBuilder();
		String locMin = ObjectDetailActivity.formatDegrees(longitude, '\u00b0', '\'');
		return locString.append(letter).append(locMin).toString();
	}

}
