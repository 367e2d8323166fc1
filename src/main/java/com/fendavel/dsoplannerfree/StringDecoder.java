package com.fendavel.dsoplannerfree;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Path;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.view.WindowManager;

import com.fendavel.dsoplannerfree.codec.IntTriple;
import com.fendavel.dsoplannerfree.dbmigration.DatabaseMigrator;
import com.fendavel.dsoplannerfree.dbmigration.RangeFileWriter;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Static helpers shared by the whole app: hidden-string stand-in, dialogs, observing time,
 * astronomy, formatting, permissions and device checks. Right ascension is in hours, declination,
 * latitude, longitude (east positive), altitude and azimuth (from north, eastward) in degrees.
 */
public final class StringDecoder {

	/** Stored key/value int pairs, loaded and saved by StartupThread. */
	public static final Map<Integer, Integer> settingsMap = new HashMap<Integer, Integer>();

	/** What computeScore returns when an object has no size to judge it by. */
	public static final double invalidValue = -999.0;

	private static final double DEG = Math.PI / 180.0;

	private static final String TYPE_KEY = "typeCode";
	private static final String PAYLOAD_KEY = "payload";

	/** Milliseconds from now to the observing time chosen by applyCalendar; 0 means now. */
	private static long observerOffset;

	private StringDecoder() {
	}

	// ---- hidden strings ----

	/**
	 * Stand-in for the string hiding: returns its argument unchanged.
	 */
	public static String decode(String text, int key) {
		return text;
	}

	// ---- dialogs ----

	/**
	 * Text input: OK reports the entered text to ok; the middle button (shown when middleText and
	 * middle are given) reports it to middle.
	 */
	public static InputDialog createInputDialog(Activity activity, String title, String value, String hint,
			boolean numeric, ValueListener ok, ValueListener middle, String middleText) {
		InputDialog dialog = new InputDialog(activity);
		dialog.setMode(numeric ? DialogType.INPUT_NUMBER : DialogType.INPUT_STRING);
		dialog.setTitle(title == null ? "" : title);
		dialog.setInputText(value == null ? "" : value);
		if (hint != null)
			dialog.setHint(hint);
		dialog.setOkButton(activity.getString(android.R.string.ok), ok);
		dialog.setCancelText(activity.getString(android.R.string.cancel));
		if (middleText != null && middle != null)
			dialog.setMiddleButton(middleText, middle);
		return dialog;
	}

	/**
	 * Object search dialog: an input field prefilled with the last query; OK opens the search
	 * screen for the entered text.
	 */
	public static InputDialog createDialog(Activity activity) {
		InputDialog dialog = new InputDialog(activity);
		dialog.setMode(DialogType.INPUT_STRING);
		dialog.setTitle(activity.getString(R.string.search));
		dialog.setInputText(AppSettings.loadSettingString(activity, AppConstants.PREF_LAST_QUERY, ""));
		dialog.setCancelText(activity.getString(android.R.string.cancel));
		dialog.create();
		dialog.setOkButton(activity.getString(android.R.string.ok), new SearchLauncher(activity, dialog.inputView, false));
		return dialog;
	}

	/**
	 * The id of the dialog a settings screen opens on a DialogClickListener click.
	 */
	public static int makeDialog(SettingsActivity activity) {
		return activity.getDialogId();
	}

	/**
	 * The body of every onSearchRequested(): shows the search dialog.
	 */
	public static boolean showSearchDialog(Activity activity) {
		createDialog(activity).show();
		return true;
	}

	/**
	 * The free-version limit notice; in this free build OK only closes it.
	 */
	public static InputDialog buildMessageDialog(Activity activity, String message) {
		return InputDialog.createWaitDialog(activity, message, null);
	}

	/**
	 * Information dialog with the application's name and version, themed for the current mode.
	 */
	public static InputDialog createDialog(Activity activity, boolean nightMode) {
		String version = "";
		try {
			version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (Exception e) {
		}
		InputDialog dialog = InputDialog.createTimedDialog(activity, version == null ? "" : version, 0);
		dialog.setTitle(activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString());
		return dialog;
	}

	// ---- activity hooks ----

	/**
	 * When the screen's task id was cancelled (theme or mode changed elsewhere), restarts the
	 * activity without animation and returns true.
	 */
	public static boolean shouldRefresh(Activity activity, boolean nightMode, int taskId) {
		if (!TaskIdRegistry.isCancelled(taskId))
			return false;
		TaskIdRegistry.markActive(taskId);
		Intent intent = activity.getIntent();
		activity.overridePendingTransition(0, 0);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		activity.finish();
		activity.overridePendingTransition(0, 0);
		activity.startActivity(intent);
		return true;
	}

	/**
	 * Applies the screen brightness setting to the activity's window.
	 */
	public static void applyDisplaySettings(Activity activity) {
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		params.screenBrightness = AppSettings.getScreenBrightness();
		activity.getWindow().setAttributes(params);
	}

	/**
	 * Copies the databases of the app into the export folder (AppState.exportDirPath).
	 */
	public static void initialize(Activity activity) {
		File dir = new File(AppState.exportDirPath);
		dir.mkdirs();
		for (String name : activity.databaseList())
			copyFile(activity.getDatabasePath(name), new File(dir, name));
	}

	/**
	 * Restores the databases of the app from the files of the same names in the export folder.
	 */
	public static void showExportDialog(Activity activity) {
		File dir = new File(AppState.exportDirPath);
		for (String name : activity.databaseList()) {
			File source = new File(dir, name);
			File target = activity.getDatabasePath(name);
			File temp = new File(target.getPath() + ".tmp");
			if (source.isFile() && !(copyFile(source, temp) && temp.renameTo(target)))
				temp.delete();
		}
	}

	/**
	 * Copies the database file src (a file path, else an asset name) to dst.
	 */
	public static boolean matches(String src, String dst) {
		try {
			File file = new File(src);
			InputStream in = file.isFile() ? new FileInputStream(file) : AppState.getContext().getAssets().open(src);
			return copyStream(in, new File(dst));
		} catch (Exception e) {
			return false;
		}
	}

	private static boolean copyFile(File src, File dst) {
		try {
			return copyStream(new FileInputStream(src), dst);
		} catch (Exception e) {
			return false;
		}
	}

	private static boolean copyStream(InputStream in, File dst) {
		OutputStream out = null;
		try {
			out = new FileOutputStream(dst);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0)
				out.write(buffer, 0, n);
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			try {
				in.close();
				if (out != null)
					out.close();
			} catch (Exception e) {
			}
		}
	}

	/** Resets the stored key/value pairs to their defaults (none). */
	public static void initDefaults(Context context) {
		settingsMap.clear();
	}

	/**
	 * An object passed between screens: its type code and payload.
	 */
	public static Bundle buildArgsBundle(CacheSource object) {
		Bundle bundle = new Bundle();
		bundle.putInt(TYPE_KEY, object.getTypeCode());
		bundle.putByteArray(PAYLOAD_KEY, object.payload());
		return bundle;
	}

	/**
	 * The object written by buildArgsBundle, or null.
	 */
	public static CacheSource fromBundle(Bundle bundle) {
		byte[] payload = bundle.getByteArray(PAYLOAD_KEY);
		if (payload == null)
			return null;
		Object object = ResultParser.getInstance().readObject(bundle.getInt(TYPE_KEY),
				new DataInputStream(new ByteArrayInputStream(payload)));
		return object instanceof CacheSource ? (CacheSource) object : null;
	}

	// ---- this free build ----

	/**
	 * Whether this is the full (paid) build, which shows every object and the telescope menu;
	 * this free build answers false.
	 */
	public static boolean showAllObjects() {
		return false;
	}

	/**
	 * Whether chart queries hand on their results; they do in this free build too.
	 */
	public static boolean isResultsEnabled() {
		return true;
	}

	/** Usage tracking is not part of this build. */
	public static boolean isStartupEnabled() {
		return false;
	}

	/**
	 * Licence signature check stand-in: always refuses.
	 */
	public static Object verify(String key, String signature) {
		return Boolean.FALSE;
	}

	/**
	 * Licence service value stand-in: always refuses.
	 */
	public static Object resolveValue(String key, String value) {
		return Boolean.FALSE;
	}

	// ---- permissions (1 = write storage, 2 = read storage) ----

	private static String permissionFor(int code) {
		return code == 2 ? Manifest.permission.READ_EXTERNAL_STORAGE : Manifest.permission.WRITE_EXTERNAL_STORAGE;
	}

	/**
	 * Runtime grants exist from API 23; the platform stops granting write access from API 30 and
	 * read access from API 33, where they are not needed for the app's own folders.
	 */
	private static boolean isRuntimePermission(int code) {
		return Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < (code == 2 ? 33 : 30);
	}

	public static boolean hasPermission(int code) {
		if (!isRuntimePermission(code))
			return true;
		return AppState.getContext().checkSelfPermission(permissionFor(code)) == PackageManager.PERMISSION_GRANTED;
	}

	public static void requestPermission(int code, Activity activity) {
		if (isRuntimePermission(code))
			activity.requestPermissions(new String[] { permissionFor(code) }, code);
	}

	/**
	 * Requests the permission and returns the refusal as an error log.
	 */
	public static ErrorLog createErrorLog(int code, Activity activity) {
		requestPermission(code, activity);
		return new ErrorLog(code, permissionFor(code));
	}

	public static boolean canRecordAudio(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
	}

	// ---- device ----

	public static boolean isNetworkAvailable() {
		ConnectivityManager manager = (ConnectivityManager) AppState.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Free bytes on the external storage. */
	public static long getFreeSpace() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return stat.getAvailableBytes();
	}

	/** Whether an app can show a map location. */
	public static boolean isMapAvailable(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0"));
		return intent.resolveActivity(context.getPackageManager()) != null;
	}

	/**
	 * The newest last-known fix: provider, accuracy and time, or "" when there is none.
	 */
	public static String getLocationInfo(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		if (manager != null) {
			for (String provider : manager.getProviders(true)) {
				try {
					Location location = manager.getLastKnownLocation(provider);
					if (location != null && (best == null || location.getTime() > best.getTime()))
						best = location;
				} catch (SecurityException e) {
				}
			}
		}
		if (best == null)
			return "";
		Calendar time = Calendar.getInstance();
		time.setTimeInMillis(best.getTime());
		return best.getProvider() + " " + Math.round(best.getAccuracy()) + " m " + ObjectDetailActivity.formatDateTime(time);
	}

	/**
	 * Place name at the coordinates by reverse geocoding (runs off the UI thread), or null.
	 */
	public static String formatCoordinates(Double latitude, Double longitude, Context context) {
		if (latitude == null || longitude == null || !Geocoder.isPresent())
			return null;
		try {
			List<Address> list = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
			if (list == null || list.isEmpty())
				return null;
			Address address = list.get(0);
			String place = address.getLocality() != null ? address.getLocality() : address.getSubAdminArea();
			if (place == null)
				place = address.getAdminArea();
			if (address.getCountryName() != null)
				place = place == null ? address.getCountryName() : place + ", " + address.getCountryName();
			return place;
		} catch (Exception e) {
			return null;
		}
	}

	// ---- observing time ----

	/**
	 * The observing time: now, moved by the offset of the time last given to applyCalendar, so a
	 * chosen time keeps running with the clock.
	 */
	public static Calendar currentCalendar(Context context) {
		Calendar time = Calendar.getInstance();
		time.setTimeInMillis(time.getTimeInMillis() + observerOffset);
		return time;
	}

	/**
	 * Called by the chart at the start of every frame. The observing time runs from
	 * currentCalendar and is moved on by the chart's auto refresh, so a frame has nothing of its
	 * own to step.
	 */
	public static void tickClock() {
	}

	public static Calendar getCalendar(TimeZone zone) {
		return Calendar.getInstance(zone);
	}

	/**
	 * Stores the observing time and sets the sky's date and sidereal time from it.
	 */
	public static void applyCalendar(Calendar calendar, Context context) {
		observerOffset = calendar.getTimeInMillis() - System.currentTimeMillis();
		if (Math.abs(observerOffset) < 60000L)
			observerOffset = 0;
		CelestialPoint.setDate(toLocalTime(calendar));
		CelestialPoint.setLocalSiderealTime(computeSiderealTime(calendar));
	}

	/** Applies the time and records it under AppConstants.KEY_TIME_MILLIS, which StartupThread checks. */
	public static void saveCalendar(Calendar calendar, Context context) {
		applyCalendar(calendar, context);
		AppSettings.getPrefs(context).edit().putLong(AppConstants.KEY_TIME_MILLIS, calendar.getTimeInMillis()).commit();
	}

	/** A copy of the calendar for the sky's date. */
	public static Calendar toLocalTime(Calendar calendar) {
		return (Calendar) calendar.clone();
	}

	// ---- astronomy ----

	/** Julian day of a calendar date; day may hold a fraction. */
	public static double makeDate(int year, int month, double day, int hour, int minute) {
		if (month <= 2) {
			year -= 1;
			month += 12;
		}
		int a = year / 100;
		int b = 2 - a + a / 4;
		return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + b - 1524.5
				+ (hour + minute / 60.0) / 24.0;
	}

	/**
	 * Julian day of the calendar's wall-clock fields (callers take the zone offset off).
	 */
	public static double toJulianDay(Calendar c) {
		return makeDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
				c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE))
				+ (c.get(Calendar.SECOND) + c.get(Calendar.MILLISECOND) / 1000.0) / 86400.0;
	}

	static double julianDayUt(Calendar c) {
		return 2440587.5 + c.getTimeInMillis() / 86400000.0;
	}

	/** Local sidereal time in hours at the observer's longitude. */
	public static double computeSiderealTime(Calendar c) {
		double gmst = 18.697374558 + 24.06570982441908 * (julianDayUt(c) - 2451545.0);
		return normalizeHours(gmst + AppSettings.getLongitude() / 15.0);
	}

	public static double computeAltitude(double lst, double latitude, double ra, double dec) {
		double h = (lst - ra) * 15.0 * DEG;
		double sinAlt = Math.sin(latitude * DEG) * Math.sin(dec * DEG)
				+ Math.cos(latitude * DEG) * Math.cos(dec * DEG) * Math.cos(h);
		return Math.asin(Math.max(-1.0, Math.min(1.0, sinAlt))) / DEG;
	}

	public static double computeAzimuth(double lst, double latitude, double ra, double dec) {
		double h = (lst - ra) * 15.0 * DEG;
		double y = -Math.cos(dec * DEG) * Math.sin(h);
		double x = Math.sin(dec * DEG) * Math.cos(latitude * DEG) - Math.cos(dec * DEG) * Math.sin(latitude * DEG) * Math.cos(h);
		return normalizeDegrees(Math.atan2(y, x) / DEG);
	}

	/** Azimuth (first) and altitude (second), both Double. */
	public static Pair computeAltAz(double lst, double latitude, double ra, double dec) {
		return new Pair(Double.valueOf(computeAzimuth(lst, latitude, ra, dec)), Double.valueOf(computeAltitude(lst, latitude, ra, dec)));
	}

	/** Equatorial position of an azimuth and altitude at the calendar's time. */
	public static DoublePair horizontalToEquatorial(double azimuth, double altitude, Calendar c) {
		double lat = AppSettings.getLatitude() * DEG;
		double a = azimuth * DEG;
		double h = altitude * DEG;
		double sinDec = Math.sin(lat) * Math.sin(h) + Math.cos(lat) * Math.cos(h) * Math.cos(a);
		double hourAngle = Math.atan2(-Math.sin(a) * Math.cos(h), Math.cos(lat) * Math.sin(h) - Math.sin(lat) * Math.cos(h) * Math.cos(a));
		double ra = normalizeHours(computeSiderealTime(c) - hourAngle / DEG / 15.0);
		return new DoublePair(ra, Math.asin(Math.max(-1.0, Math.min(1.0, sinDec))) / DEG);
	}

	private static DoublePair precessBetween(double ra, double dec, double fromJd, double toJd) {
		double tt = (fromJd - 2451545.0) / 36525.0;
		double t = (toJd - fromJd) / 36525.0;
		double base = 2306.2181 + 1.39656 * tt - 0.000139 * tt * tt;
		double zeta = (base * t + (0.30188 - 0.000344 * tt) * t * t + 0.017998 * t * t * t) / 3600.0 * DEG;
		double z = (base * t + (1.09468 + 0.000066 * tt) * t * t + 0.018203 * t * t * t) / 3600.0 * DEG;
		double theta = ((2004.3109 - 0.85330 * tt - 0.000217 * tt * tt) * t - (0.42665 + 0.000217 * tt) * t * t
				- 0.041833 * t * t * t) / 3600.0 * DEG;
		double a = ra * 15.0 * DEG;
		double d = dec * DEG;
		double x = Math.cos(d) * Math.sin(a + zeta);
		double y = Math.cos(theta) * Math.cos(d) * Math.cos(a + zeta) - Math.sin(theta) * Math.sin(d);
		double s = Math.sin(theta) * Math.cos(d) * Math.cos(a + zeta) + Math.cos(theta) * Math.sin(d);
		double newRa = normalizeHours((Math.atan2(x, y) + z) / DEG / 15.0);
		return new DoublePair(newRa, Math.asin(Math.max(-1.0, Math.min(1.0, s))) / DEG);
	}

	/** J2000 position precessed to the calendar's date. */
	public static DoublePair toCurrentEpoch(double ra, double dec, Calendar c) {
		return precessBetween(ra, dec, 2451545.0, julianDayUt(c));
	}

	/** Position of the calendar's date precessed back to J2000. */
	public static DoublePair precess(double ra, double dec, Calendar c) {
		return precessBetween(ra, dec, julianDayUt(c), 2451545.0);
	}

	/**
	 * The point's position at the time: moving bodies are updated, then the J2000 position is
	 * precessed to the date.
	 */
	public static CelestialPoint computeCurrentPosition(CelestialPoint point, Calendar c) {
		point.onTimeChanged(c);
		DoublePair p = toCurrentEpoch(point.rightAscension, point.declination, c);
		return new CelestialPoint(p.ra, p.dec);
	}

	private static double altitudeAt(CelestialPoint body, Calendar time, double latitude) {
		body.onTimeChanged(time);
		DoublePair p = toCurrentEpoch(body.rightAscension, body.declination, time);
		return computeAltitude(computeSiderealTime(time), latitude, p.ra, p.dec);
	}

	private static Calendar at(Calendar base, long millis) {
		Calendar c = (Calendar) base.clone();
		c.setTimeInMillis(millis);
		return c;
	}

	/**
	 * Rise (startTime), transit (endTime) and set (referenceTime) of the body for the calendar's
	 * local day, for the horizon altitude h0 in degrees (-0.8333 Sun and Moon, -0.5667 stars,
	 * twilights -6/-12/-18). The transit is the day's culmination, null on a day without one (the
	 * Moon culminates about 50 minutes later each day and misses one day a month). Rise is the
	 * upward crossing before the transit (or before the day's highest point), set the downward
	 * crossing after it; either is null when there is none.
	 */
	public static TimeRange computeRiseSet(CelestialPoint body, Calendar day, double h0) {
		double latitude = AppSettings.getLatitude();
		Calendar start = (Calendar) day.clone();
		start.set(Calendar.HOUR_OF_DAY, 0);
		start.set(Calendar.MINUTE, 0);
		start.set(Calendar.SECOND, 0);
		start.set(Calendar.MILLISECOND, 0);
		long t0 = start.getTimeInMillis();
		long step = 10 * 60000L;
		long best = t0;
		double bestAlt = -1000;
		Calendar transit = null;
		double transitAlt = -1000;
		double before = altitudeAt(body, at(day, t0 - step), latitude);
		double alt = altitudeAt(body, at(day, t0), latitude);
		for (long t = t0; t <= t0 + 24 * 3600000L; t += step) {
			double after = altitudeAt(body, at(day, t + step), latitude);
			if (alt > bestAlt) {
				bestAlt = alt;
				best = t;
			}
			// a sample no lower than its neighbours lies within a step of a culmination
			long top = alt >= before && alt >= after && alt > transitAlt ? highest(body, day, t, step, latitude) : Long.MIN_VALUE;
			if (top >= t0 && top < t0 + 24 * 3600000L) {
				transitAlt = alt;
				transit = at(day, top);
			}
			before = alt;
			alt = after;
		}
		long anchor = transit != null ? transit.getTimeInMillis() : highest(body, day, best, step, latitude);
		Calendar rise = findCrossing(body, day, anchor, -step, h0, latitude);
		Calendar set = findCrossing(body, day, anchor, step, h0, latitude);
		body.onTimeChanged(day);
		return new TimeRange(rise, transit, set);
	}

	/** The minute of the body's highest altitude within one step either side of t. */
	private static long highest(CelestialPoint body, Calendar day, long t, long step, double latitude) {
		long best = t;
		double bestAlt = altitudeAt(body, at(day, t), latitude);
		for (long m = t - step; m <= t + step; m += 60000L) {
			double alt = altitudeAt(body, at(day, m), latitude);
			if (alt > bestAlt) {
				bestAlt = alt;
				best = m;
			}
		}
		return best;
	}

	private static Calendar findCrossing(CelestialPoint body, Calendar day, long transit, long step, double h0, double latitude) {
		double previous = altitudeAt(body, at(day, transit), latitude) - h0;
		if (previous < 0)
			return null;
		for (long t = transit + step; Math.abs(t - transit) <= 13 * 3600000L; t += step) {
			double value = altitudeAt(body, at(day, t), latitude) - h0;
			if (value < 0) {
				long crossing = t - (long) (step * value / (value - previous));
				return at(day, crossing);
			}
			previous = value;
		}
		return null;
	}

	private static double julianCenturies(Calendar c) {
		return (julianDayUt(c) - 2451545.0) / 36525.0;
	}

	/** Illuminated fraction of the Moon, 0..1. */
	public static double moonIllumination(Calendar c) {
		double t = julianCenturies(c);
		double d = (297.8501921 + 445267.1114034 * t) * DEG;
		double m = (357.5291092 + 35999.0502909 * t) * DEG;
		double mp = (134.9633964 + 477198.8675055 * t) * DEG;
		double i = 180.0 - d / DEG - 6.289 * Math.sin(mp) + 2.100 * Math.sin(m) - 1.274 * Math.sin(2 * d - mp)
				- 0.658 * Math.sin(2 * d) - 0.214 * Math.sin(2 * mp) - 0.110 * Math.sin(d);
		return (1.0 + Math.cos(i * DEG)) / 2.0;
	}

	/** Whether the Sun is below the horizon now at the observer's place. */
	public static boolean isDefaultNight() {
		Calendar now = Calendar.getInstance();
		double n = julianDayUt(now) - 2451545.0;
		double l = (280.460 + 0.9856474 * n) * DEG;
		double g = (357.528 + 0.9856003 * n) * DEG;
		double lambda = l + (1.915 * Math.sin(g) + 0.020 * Math.sin(2 * g)) * DEG;
		double e = (23.439 - 0.0000004 * n) * DEG;
		double ra = normalizeHours(Math.atan2(Math.cos(e) * Math.sin(lambda), Math.cos(lambda)) / DEG / 15.0);
		double dec = Math.asin(Math.sin(e) * Math.sin(lambda)) / DEG;
		return computeAltitude(computeSiderealTime(now), AppSettings.getLatitude(), ra, dec) < -0.8333;
	}

	public static double normalizeDegrees(double angle) {
		double a = angle % 360.0;
		return a < 0 ? a + 360.0 : a;
	}

	public static double normalizeHours(double hours) {
		double h = hours % 24.0;
		return h < 0 ? h + 24.0 : h;
	}

	/** Angular distance in degrees between two positions (RA in hours). */
	public static double angularDistance(double ra1, double dec1, double ra2, double dec2) {
		double c = Math.sin(dec1 * DEG) * Math.sin(dec2 * DEG)
				+ Math.cos(dec1 * DEG) * Math.cos(dec2 * DEG) * Math.cos((ra1 - ra2) * 15.0 * DEG);
		return Math.acos(Math.max(-1.0, Math.min(1.0, c))) / DEG;
	}

	/**
	 * Whole units (third), minutes (second) and seconds (first) of a value; the sign stays on the
	 * whole units.
	 */
	public static IntTriple toSexagesimal(double value) {
		double abs = Math.abs(value);
		int whole = (int) abs;
		double minutes = (abs - whole) * 60.0;
		int min = (int) minutes;
		int sec = (int) Math.round((minutes - min) * 60.0);
		if (sec == 60) {
			sec = 0;
			min++;
		}
		if (min == 60) {
			min = 0;
			whole++;
		}
		return new IntTriple(sec, min, value < 0 ? -whole : whole);
	}

	/** Roots of a x^2 + b x + c = 0 as a Pair of Doubles (NaN when there is none). */
	public static Pair solveQuadratic(double a, double b, double c) {
		double disc = b * b - 4 * a * c;
		if (disc < 0 || a == 0)
			return new Pair(Double.valueOf(Double.NaN), Double.valueOf(Double.NaN));
		double root = Math.sqrt(disc);
		return new Pair(Double.valueOf((-b + root) / (2 * a)), Double.valueOf((-b - root) / (2 * a)));
	}

	/**
	 * Constellation centres (RA hours, Dec degrees) in alphabetical order of the Latin names;
	 * index i + 1 is the constellation number (0 means unknown).
	 */
	private static final double[] CENTRES = { 0.8, 37, 10.27, -32, 16.15, -75, 22.28, -11, 19.67, 3, 17.38, -56, 2.63, 21,
			6.07, 42, 14.7, 31, 4.7, -38, 5.88, 69, 8.65, 20, 13.12, 40, 6.83, -22, 7.65, 6, 21.05, -18, 8.7, -63, 1.32, 62,
			13.07, -47, 22.0, 71, 1.67, -7, 10.7, -79, 14.57, -63, 5.87, -35, 12.78, 23, 18.65, -41, 15.85, 33, 12.45, -18,
			11.4, -16, 12.45, -60, 20.58, 45, 20.7, 12, 5.25, -60, 15.15, 67, 21.18, 8, 3.3, -29, 2.8, -32, 7.07, 23, 22.45,
			-46, 17.38, 27, 3.27, -53, 11.62, -14, 2.35, -70, 21.97, -60, 22.45, 46, 10.67, 13, 10.25, 33, 5.57, -19, 15.2,
			-15, 15.22, -43, 7.98, 48, 18.85, 37, 5.42, -77, 20.97, -37, 7.07, 0, 12.58, -70, 15.9, -51, 23.0, -82, 17.4,
			-8, 5.58, 6, 19.62, -66, 22.7, 19, 3.18, 45, 0.93, -49, 5.7, -53, 0.48, 13, 22.28, -31, 7.25, -31, 8.95, -27,
			3.92, -60, 19.65, 18, 19.1, -28, 16.88, -27, 0.43, -32, 18.67, -10, 16.95, 6, 10.27, -3, 4.7, 15, 19.32, -51,
			2.18, 32, 16.08, -65, 23.78, -66, 11.3, 51, 15.0, 77, 9.58, -47, 13.4, -4, 7.8, -69, 20.23, 24 };

	/**
	 * Number (1..88) of the constellation whose centre is nearest the position.
	 */
	public static int computeConstellation(double ra, double dec) {
		int best = 0;
		double bestDistance = 1000;
		for (int i = 0; i < CENTRES.length; i += 2) {
			double distance = angularDistance(ra, dec, CENTRES[i], CENTRES[i + 1]);
			if (distance < bestDistance) {
				bestDistance = distance;
				best = i / 2 + 1;
			}
		}
		return best;
	}

	/**
	 * Whether the position lies in a constellation selected in the saved bit mask (bit n - 1 of
	 * savedLong, then of savedLongTwo, for constellation n); an empty mask selects all.
	 */
	public static boolean isVisible(double ra, double dec, SavedValues values) {
		if (values.savedLong == 0 && values.savedLongTwo == 0)
			return true;
		int bit = computeConstellation(ra, dec) - 1;
		long mask = bit < 64 ? values.savedLong : values.savedLongTwo;
		return ((mask >>> (bit % 64)) & 1L) != 0;
	}

	// ---- visibility ----

	/**
	 * Surface brightness in magnitudes per square arc minute of an object of the given axes in
	 * arc minutes; the magnitude itself when the size is unknown.
	 */
	public static double computeMagnitude(double major, double minor, double magnitude, int type) {
		if (Double.isNaN(major) || major <= 0)
			return magnitude;
		double b = Double.isNaN(minor) || minor <= 0 ? major : minor;
		return magnitude + 2.5 * Math.log10(Math.PI / 4.0 * major * b);
	}

	/**
	 * Visibility score at the given magnification: the apparent size in degrees, dimmed by how
	 * far the magnified surface brightness falls below a dark sky. NaN without a magnitude,
	 * invalidValue without a size.
	 */
	public static double computeScore(double major, double minor, double magnitude, double power, int type) {
		if (Double.isNaN(magnitude))
			return Double.NaN;
		if (Double.isNaN(major) || major <= 0 || power <= 0)
			return invalidValue;
		double surface = computeMagnitude(major, minor, magnitude, type) + 5.0 * Math.log10(power);
		double apparent = major * power / 60.0;
		return apparent / (1.0 + Math.pow(10.0, 0.4 * (surface - 21.0)));
	}

	/**
	 * Magnitude filter: mode 0 tests the magnitude, other modes the surface brightness, against
	 * the limit; an unknown value passes.
	 */
	public static boolean matchesFilter(double major, double minor, double magnitude, double limit, int mode, int type) {
		double value = mode == 0 ? magnitude : computeMagnitude(major, minor, magnitude, type);
		return Double.isNaN(value) || value <= limit;
	}

	// ---- text ----

	/**
	 * Parses "12 34 56", "12:34.5", "-5 30" or a leading hemisphere letter (N, E, + positive; S,
	 * W, - negative) into a value; null when it does not parse.
	 */
	public static Double parseCoordinate(String text) {
		if (text == null)
			return null;
		String s = text.trim().toUpperCase(Locale.US);
		if (s.length() == 0)
			return null;
		double sign = 1.0;
		char c = s.charAt(0);
		if (c == 'N' || c == 'E' || c == '+')
			s = s.substring(1);
		else if (c == 'S' || c == 'W' || c == '-') {
			sign = -1.0;
			s = s.substring(1);
		}
		double value = 0.0;
		double unit = 1.0;
		int count = 0;
		for (String part : s.split("[^0-9.]+")) {
			if (part.length() == 0)
				continue;
			if (++count > 3)
				return null;
			try {
				value += Double.parseDouble(part) * unit;
			} catch (NumberFormatException e) {
				return null;
			}
			unit /= 60.0;
		}
		return count == 0 ? null : Double.valueOf(sign * value);
	}

	/** "h m s" text of a value that parseCoordinate reads back. */
	public static String formatHours(Double value) {
		if (value == null)
			return "";
		IntTriple parts = toSexagesimal(value.doubleValue());
		String sign = value.doubleValue() < 0 && parts.third == 0 ? "-" : "";
		return String.format(Locale.US, "%s%d %02d %02d", sign, parts.third, parts.second, parts.first);
	}

	public static String formatRightAscension(double ra) {
		return ObjectDetailActivity.formatDegrees(normalizeHours(ra), 'h', 'm');
	}

	public static String formatDeclination(double dec) {
		return ObjectDetailActivity.formatDegrees(dec, '\u00b0', '\'');
	}

	public static String formatPosition(String raText, double dec) {
		return raText + " " + formatDeclination(dec);
	}

	// ---- catalogue lookups ----

	/**
	 * The star of the bright star catalogue (AppState.brightStars) with the given designation, as
	 * in "HR2491" or "hr 2491"; null when the catalogue is not loaded or has no such star.
	 */
	public static HrStar findByDesignation(String designation) {
		HrStar[] stars = AppState.brightStars;
		if (stars == null || designation == null)
			return null;
		String text = designation.replace(" ", "").toUpperCase(Locale.US);
		if (!text.matches("HR[0-9]{1,5}"))
			return null;
		int number = Integer.parseInt(text.substring(2));
		int index = HrData.unadjustedIndex(number);
		if (index < 0 || index >= stars.length || stars[index] == null || stars[index].getId() != number)
			return null;
		return stars[index];
	}

	/**
	 * The designations ("HR" + number) of the bright stars that a Bayer or Flamsteed name denotes:
	 * the letter label (with its index, if any) or the Flamsteed number, then the constellation,
	 * as in "alp1 Cen" or "61 Cyg". Empty when the text is not such a name.
	 */
	public static List decodeNames(String text) {
		List<String> names = new ArrayList<String>();
		HrStar[] stars = AppState.brightStars;
		String[] words = text.trim().split("\\s+");
		if (stars == null || words.length != 2)
			return names;
		for (HrStar star : stars) {
			if (star == null || !words[1].equalsIgnoreCase(star.getConstellation()))
				continue;
			boolean byLetter = star.getTypeIndex() != 0
					&& (words[0].equalsIgnoreCase(star.getTypeText()) || words[0].equalsIgnoreCase(star.getTypeSymbol()));
			if (byLetter || words[0].equals(star.getMagnitudeText()))
				names.add(star.getFullLabel());
		}
		return names;
	}

	/**
	 * The proper name of a bright star (its letter index, constellation and number); null when it
	 * has none. No table of proper star names is part of this build, so every star is shown by
	 * its letter, Flamsteed number or catalogue number.
	 */
	public static String typeLabel(int typeIndex, byte constellation, int number) {
		return null;
	}

	/**
	 * The common name of the NGC object of that number (IC: 10000 + n), from the NGC/IC
	 * database; null when it has none.
	 */
	public static String formatCatalogNumber(int catalogNumber) {
		Context context = AppState.getContext();
		CelestialPoint object = context == null ? null : ObjectDetailActivity.findObject(String.valueOf(catalogNumber), context);
		return object instanceof SkyObject ? getDisplayName((SkyObject) object) : null;
	}

	/**
	 * The common name of the object: for an NGC/IC object the database's name column, for others
	 * the first word name among its cross-identifications; null when it has none.
	 */
	public static String getDisplayName(SkyObject object) {
		if (object instanceof DeepSkyObject) {
			String name = ((DeepSkyObject) object).firstNote;
			return name == null || name.trim().length() == 0 ? null : name.trim();
		}
		return commonName(object.getFullLabel());
	}

	/** The first other name of the designation that is a word name, not a catalogue number. */
	private static String commonName(String designation) {
		Context context = AppState.getContext();
		if (context == null || designation == null)
			return null;
		for (Object name : CrossNameDatabase.queryNames(designation.replace(" ", ""), context)) {
			String text = ((String) name).trim();
			if (text.length() > 0 && !text.matches(".*[0-9].*"))
				return text;
		}
		return null;
	}

	/**
	 * The picture of NGC object number n: its entry in list 11 locates it in the data pack, from
	 * which it is copied once into the temporary folder. Returns that file's path, or null when
	 * there is no picture for n or it can't be read.
	 */
	public static String findStarName(int number) {
		SortableList pictures = ListRegistry.getInstance().getList(11);
		if (pictures == null)
			return null;
		for (Object entry : pictures) {
			NgcPicListItem picture = (NgcPicListItem) entry;
			if (picture.getNameCode() != number)
				continue;
			File file = new File(AppState.tempDirPath, picture.getFileName());
			if (file.exists() && file.length() == picture.size)
				return file.getAbsolutePath();
			RandomAccessFile pack = null;
			try {
				pack = new RandomAccessFile(DatabaseMigrator.resolveDbPath(AppState.getContext(), AppState.expansionFileVersion), "r");
				pack.seek(picture.position);
				new RangeFileWriter(pack, picture.getFileName(), picture.size, AppState.tempDirPath).writeToFile();
				return file.getAbsolutePath();
			} catch (Exception e) {
				file.delete();
				return null;
			} finally {
				try {
					if (pack != null)
						pack.close();
				} catch (Exception e) {
				}
			}
		}
		return null;
	}

	/**
	 * Position in list 8 (the object outlines) of the outline that shares the object's
	 * reference; null when the reference is 0 or no outline has it.
	 */
	public static Integer findReferenceIndex(int reference) {
		SortableList outlines = ListRegistry.getInstance().getList(8);
		if (reference == 0 || outlines == null)
			return null;
		for (int i = 0; i < outlines.size(); i++) {
			Object outline = outlines.get(i);
			if (outline instanceof SkyObject && ((SkyObject) outline).reference == reference)
				return i;
		}
		return null;
	}

	/**
	 * Position in list 2 of the database that holds objects of this subtype (its flags), or -1
	 * when none does.
	 */
	public static int decodeType(int subtype) {
		SortableList databases = ListRegistry.getInstance().getList(2);
		for (int i = 0; databases != null && i < databases.size(); i++) {
			if (((FileEntry) databases.get(i)).flags == subtype)
				return i;
		}
		return -1;
	}

	/**
	 * The object an imported block names: its fields map catalogue prefixes to numbers (NGC 224,
	 * M 31, HR 2491...), and the first one found in its catalogue is returned. When none is found
	 * the result is null and, with strict set, the names tried are logged as error 1.
	 */
	public static SkyObject decodeObject(Map fields, Context context, ErrorLog errors, boolean strict) {
		String tried = "";
		for (Object entry : fields.entrySet()) {
			Map.Entry field = (Map.Entry) entry;
			String name = ((String) field.getKey() + field.getValue()).trim();
			int type = CatalogQuery.typeFromName(name);
			if (type == -1)
				continue;
			List found = CatalogQuery.findObjects(type, name, context);
			if (found.size() > 0)
				return (SkyObject) found.get(0);
			tried += " " + name;
		}
		if (strict)
			errors.addError(1, tried.trim());
		return null;
	}

	// ---- label paths ----

	/**
	 * A horizontal path starting at the point, turned with the screen so text drawn on it stays
	 * upright for the viewer.
	 */
	public static Path createTextPath(float x, float y) {
		return createOffsetPath(x, y, new Path());
	}

	/** The same path, written into the given one. */
	public static Path createOffsetPath(float x, float y, Path path) {
		double angle = CelestialPoint.screenRotation;
		path.reset();
		path.moveTo(x, y);
		path.lineTo(x + (float) (1000.0 * Math.cos(angle)), y + (float) (1000.0 * Math.sin(angle)));
		return path;
	}
}
