package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

/**
 * 
 * Chart settings kept in shared preferences: mode, angles,
 * time, sky position, offset and scale.
 */
class ScopeSettings {	
	public ScopeSettings(int mode, double roll, double fov, Calendar cal,
			CelestialPoint point, int offset, int scale) {
		// This constructor leaves variant at 0 and flag false.
		this.mode = mode;
		this.fieldOfView = fov;
		this.rollAngle = roll;
		this.calendar = cal;
		this.celestialPoint = point;
		this.offset = offset;
		this.scale = scale;
	}
	
	public ScopeSettings(Context c) {
		// retrieve from shared preferences
		SharedPreferences settings = 
			AppSettings.getPreferences(c);
		// Mode falls back first to the stored default mode, then to 8.
		int defaultMode = settings.getInt(
				AppConstants.zoomKey, 8);
		this.mode = settings.getInt(KEY_MODE, defaultMode);
		
		// retrieve fov (default 45)
		float defaultFov = settings.getFloat(KEY_FOV, 45.0F);
		this.fieldOfView = defaultFov;
		
		// retrieve roll angle (default 180)
		float defaultRoll = settings.getFloat(KEY_ROLL, 180.0F);
		this.rollAngle = defaultRoll;
		
		// retrieve calendar
		long defaultTime = 0;
		long t = settings.getLong(KEY_TIME, defaultTime);
		this.calendar = Calendar.getInstance();
		// A stored time of 0 counts as unset, so the calendar keeps the current time; a saved
		// epoch time reads back as now.
		if (t != defaultTime) {
			this.calendar.setTimeInMillis(t);
		} 
		
		this.variant = settings.getInt(KEY_VARIANT, 0); 
		
		this.flag = settings.getBoolean(KEY_FLAG, false);
		
		// retrieve point object
		CacheSource src = AppSettings.loadCacheSource(
				KEY_CELESTIAL_POINT, c);
		// celestialPoint stays null when nothing is stored or the stored source is another type.
		if (src instanceof CelestialPoint) {
			celestialPoint = (CelestialPoint) src;
		}
		
		// retrieve offset
		this.offset = settings.getInt(KEY_OFFSET, 0);
		
		// retrieve scale factor
		this.scale = settings.getInt(KEY_SCALE, 1);
	}
	
	/**
	 * Instantiate scope settings including view mode,
	 * sky position, date and time.
	 * 
	 * @param mode				View mode
	 * @param roll				Orientation/roll
	 * @param fov				Field of view 
	 * @param cal				Date and time
	 * @param point				Sky point 
	 * @param offset			Offset
	 * @param scale				Scale factor
	 * @param variant			Variant for the chart system
	 * @param flag				Flag
	 */
	public ScopeSettings(int mode, double roll, double fov, Calendar cal,
			CelestialPoint point, int offset, int scale, int variant, boolean flag) {
		this(mode, roll, fov, cal, point, offset, scale);
		this.variant = variant;
		this.flag = flag;
	}

	/**
	 * Save scope settings.
	 * 
	 * @param c		Context 
	 */
	public void save(Context c) {
		// save in shared preferences
		SharedPreferences p =
			AppSettings.getPreferences(c);
		SharedPreferences.Editor e = p.edit();
		e.putInt(KEY_MODE, mode);
		// fieldOfView and rollAngle are stored as floats, so a round trip loses double precision.
		e.putFloat(KEY_FOV, (float) fieldOfView);
		e.putFloat(KEY_ROLL, (float) rollAngle);
		e.putLong(KEY_TIME, calendar.getTimeInMillis());
		// A null point fails instanceof and is not saved, so any previously stored point remains.
		if (celestialPoint instanceof CacheSource) {
			// The point is written through AppSettings rather than this editor, so it is not part
			// of the commit below.
			AppSettings.setPref(KEY_CELESTIAL_POINT,
					celestialPoint, c);
		}
		e.putInt(KEY_OFFSET, offset);
		e.putInt(KEY_SCALE, scale);
		e.putInt(KEY_VARIANT, variant);
		e.putBoolean(KEY_FLAG, flag);
		// commit writes synchronously and returns whether it succeeded; the result is not checked.
		e.commit();
	}
	
	// ==== Scope settings members =========================
	
	int mode;
	double fieldOfView, rollAngle;
	Calendar calendar;
	CelestialPoint celestialPoint;
	int offset;
	int scale;
	int variant = 0;
	boolean flag = false;
	
	// ==== Static members =================================
	
	/** Shared preference key for scope view mode. */
	public static final String KEY_MODE = 
		StringDecoder.decode("LWs%", 57);
	
	private static final String KEY_FOV = 
		StringDecoder.decode("{I&lJ", 60);
	
	private static final String KEY_ROLL =
		StringDecoder.decode("{IuJ", 60);
	
	private static final String KEY_TIME =
		StringDecoder.decode("_J", 83);
	
	private static final String KEY_CELESTIAL_POINT =
		StringDecoder.decode("t0kn", 6);
	
	static final String KEY_OFFSET =
		StringDecoder.decode("cG{9 cuW", 52);
	
	private static final String KEY_SCALE =
		StringDecoder.decode("mYRJJBJ", 35);
	
	private static final String KEY_VARIANT =
		StringDecoder.decode("?Rx x0Gxi^aI", 16);
	
	private static final String KEY_FLAG = 
		StringDecoder.decode("PmI6GIi6I<Ig", 39);
	
	private static final String KEY_UNUSED =
		StringDecoder.decode("v7I51O", 71);

}
