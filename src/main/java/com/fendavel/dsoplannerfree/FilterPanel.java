/*
 * Keeps one brightness limit per catalog for each of 19 field-of-view steps in a static table,
 * loads it from space-separated preference strings and writes it back, and lets a single-thumb
 * range slider edit the entry for the current view. selectCatalog sets the active catalog, shows
 * the panel and calls updateRangeSlider, which turns the stored limit into a 0–100 slider position
 * through percentFor; setPercent does the reverse mapping. init must run first, because the slider
 * methods do nothing while rangeSlider is null. startSearch restarts the sky workers with a start
 * code picked from the catalog.
 */
package com.fendavel.dsoplannerfree;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * Panel with a range slider for adjusting the per-catalog brightness limits,
 * which are kept for each field of view and stored in the preferences.
 */
public class FilterPanel extends RelativeLayout {
	/**
	 * Label strings are decoded once at class load by StringDecoder; getCatalogName and
	 * updateProgressText join them into the text shown above the slider.
	 */
	private static final String catalogSuffix = StringDecoder.decode("icuA$l", 79); //$NON-NLS-1$
	private static final String catalogName0 = StringDecoder.decode("$L6a", 71); //$NON-NLS-1$
	private static final String catalogName1 = StringDecoder.decode("_Rv83K:", 19); //$NON-NLS-1$
	private static final String catalogName2 = StringDecoder.decode(")G&G~", 39); //$NON-NLS-1$
	private static final String catalogName3 = StringDecoder.decode("27wAw", 41); //$NON-NLS-1$
	private static final String catalogName5 = StringDecoder.decode(">;8", 5); //$NON-NLS-1$
	private static final String unusedText1 = StringDecoder.decode("_(u", 43); //$NON-NLS-1$
	private static final String progressPrefix = StringDecoder.decode("H.,8F.0v,vrR", 2); //$NON-NLS-1$
	private static final String unusedText2 = StringDecoder.decode("(q4B40<I&", 51); //$NON-NLS-1$
	private static final String filterOnTextOther = StringDecoder.decode("h>B*", 22); //$NON-NLS-1$
	private static final String filterOnTextType3 = StringDecoder.decode(">cKR", 30); //$NON-NLS-1$

	private boolean visible = false;
	int catalog;
	/**
	 * Rows are catalog numbers 0–5 and columns are the indices from catalogIndexFor; the table is
	 * static, so every panel shares it, and it is read and written through the synchronized
	 * accessors below.
	 */
	static double[][] settings = new double[6][19];;
	RangeSeekBar rangeSlider = null;
	Context context;
	/**
	 * These caps feed the defaults below through Math.min, e.g. Math.min(11.5, limitHigh) gives
	 * 11.5 because limitHigh is 14.
	 */
	static final double limitHigh = 14.0;
	static final double limitMid = 18;
	static final int limitCount = 16;
	static final double limitLow = 19.5;
	
	/**
	 * Each defaults array has 19 entries in catalogIndexFor column order: index 0 is fov 90, index
	 * 12 is fov 0.06, and 13–18 are fovs 190, 155, 120, 240, 300 and 380.
	 */
	static final double defaultsCatalog0[] = { 5.0, 5.5, 6.0, 6.5, 7.0, 8,8,8,8,8,8,8,8,
		5, 5,5,5,5,5
		};
		static final double defaultsCatalog1[] = { 0, 0.0, 0.0, 7.0, 7.5, 8.8,
				9.5, Math.min(11.5, limitHigh), limitHigh, limitHigh, limitHigh, limitHigh,limitHigh, 0, 0.0, 0, 0, 0, 0
			};
		/**
		 * Math.min(14, limitCount) and Math.min(15, limitCount) stay 14 and 15, since limitCount
		 * is 16.
		 */
		static final double defaultsCatalog2[] = { 0, 0.0, 0.0, 0.0, 0.0, 0.0,
				0.0, 11.5, 13.0, Math.min(14,limitCount), Math.min(15,limitCount), limitCount,limitCount, 0, 0.0, 0, 0, 0, 0
			};
		static final double defaultsCatalog5[] = { 0, 0.0, 0.0, 0.0, 0.0, 0.0,
				0.0, limitLow, limitLow, limitLow, limitLow, limitLow, limitLow,
			0, 0.0, 0, 0, 0, 0
			};
		/**
		 * The Math.min calls here give 11, 13 and 15, all below limitMid of 18.
		 */
		static final double defaultsCatalog3[] = { 3, 5,7,9,
			Math.min(11, limitMid),
			Math.min(13, limitMid),
			Math.min(15, limitMid),
			limitMid, limitMid, limitMid, limitMid, limitMid, limitMid, 3, 3, 3, 3,3,3
		};
		static final double defaultsCatalog4[] = { 0, 0.0, 0.0, 0.0, 0.0, 0.0,
				0.0, 19, 19, 19, 19, 19, 19,
			0, 0.0, 0, 0, 0, 0
			};
	
	
	public FilterPanel(Activity context) {
		super(context);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.starrange, this, true);
		// Must follow inflate, since findViewById only finds views added by that call.
		findViewById(R.id.starrange).setOnClickListener(new NoOpClickListener2(this));
	}

	/*
	 * Retrieves the display name of the configured catalog
	 */
	final String getCatalogName() {
		String prefix;
		// Catalogs 1, 2 and 5 get catalogSuffix appended, catalogs 0 and 3 use the bare name, and
		// catalog 4 or any other value yields an empty string.
		switch (this.catalog) {
		case 0:
			prefix = catalogName0;
			break;
		case 1:
			prefix = catalogName1;
			prefix +=catalogSuffix;
			break;
		case 2:
			prefix = catalogName2;
			prefix +=catalogSuffix; 
			break;
		case 3:
			prefix = catalogName3;
			break;
		case 5:
			prefix = catalogName5;
			prefix +=catalogSuffix;
			break;
		default:
			prefix = ""; //$NON-NLS-1$
		}
		return prefix;
	}

	public int getCatalog() {
		return this.catalog;
	}

	/*
	 * Creates and initializes all UI elements
	 */
	public void init() {
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		this.setVisibility(View.GONE);
		visible = false;

		// Create the Range slider
		rangeSlider = new RangeSeekBar(0, 100, this.context);
		rangeSlider.setNightmode(AppSettings.isNightMode());

		// Turn off events while the slider moves
		rangeSlider.setNotifyWhileDragging(false);
		// Only the max thumb is used; updateRangeSlider always pins the min value at 0.
		rangeSlider.hideMinThumb();
		rangeSlider.setOnRangeSeekBarChangeListener(new SliderChangeListener(this));

		rangeSlider
				.setOnRangeSeekBarDraggedChangeListener(new SelectionCallback(this));
		rangeSlider.setVisibility(GONE);

		// The slider is inserted into the layout's container view; a layout without that id would
		// fail at addView.
		ViewGroup layout = (ViewGroup) this.findViewById(R.id.rangeSlider);

		// Add the slider to the panel layout
		layout.addView(rangeSlider);
		Button button = (Button) this.findViewById(R.id.bb_type);
		button.setOnClickListener(new GraphSettingsClickListener(this));
		Button okButton = (Button) this.findViewById(R.id.bb_ok);
		okButton.setOnClickListener(new CycleClickListener(this, button));
		Button resetButton = (Button) this.findViewById(R.id.bb_reset);
		resetButton.setOnClickListener(new FovResetClickListener(this));
	}

	/*
	 * Updates the text with the current slider value
	 */
	public void updateProgressText() {
		TextView text = (TextView) this.findViewById(R.id.progresstop);
		
		// Get the brightness setting and append it
		double v = this.getValueFor(this.catalog, (double) CelestialPoint.getFov());
		// Locale.US keeps a dot decimal separator, so 9 shows as "9.0" and 11.5 as "11.5".
		String viewText = FilterPanel.progressPrefix +  String.format(Locale.US, "%.1f", v); //$NON-NLS-1$
		text.setText(this.getCatalogName() + viewText);
	}

	/*
	 * Shows the panel and updates the slider position
	 */
	public void selectCatalog(int viewMode) {

		// The visible flag mirrors the view state so repeated calls only change visibility once.
		this.catalog=viewMode;
		if (!this.visible) {
			this.setVisibility(View.VISIBLE);
			this.visible = true;
		}

		CatalogSwitch setting = new CatalogSwitch(this, viewMode);
		if (!setting.isEnabled()) setting.showDisabledPrompt();
		
		this.updateRangeSlider();
		Button preset = (Button) this.findViewById(R.id.bb_type);
		// The preset button is shown only for catalog 3 and hidden for every other catalog.
		if (viewMode == 3)
			preset.setVisibility(View.VISIBLE);
		else
			preset.setVisibility(View.GONE);

	}

	public void updateRangeSlider() {
		if (rangeSlider != null) {
			TextView text = (TextView) this.findViewById(R.id.progresstop);
			rangeSlider.setSelectedMinValue(0);
			
			// Retrieve the brightness filter
			int v = FilterPanel.percentFor(this.catalog, (double) CelestialPoint.getFov());
					
			rangeSlider.setSelectedMaxValue(v);
			this.updateProgressText();
			
			// Check if the filter is disabled
			if (AppSettings.isLayerVisible() && (this.catalog == 3 || this.catalog == 5)) {
				rangeSlider.hide();
				text.setText(((this.catalog == 3)?filterOnTextType3:filterOnTextOther) + this.context.getString(R.string._visibility_filter_on));
				Button toDisable = ((Button) this.findViewById(R.id.bb_reset));
				toDisable.setEnabled(false);
				return;
			} else {
				rangeSlider.show();
				Button toDisable = ((Button) this.findViewById(R.id.bb_reset));
				toDisable.setEnabled(true);
			}
		}
	}

	/*
	 * Returns the visibility state of the brightness control panel
	 */
	public boolean isPanelVisible() {
		return visible;
	}

	/*
	 * Hides the brightness control panel
	 */
	public void hide() {
		if (this.visible) {
			this.setVisibility(View.GONE);
			this.visible = false;
		}
	}
	
	/**
	 * Catalog 4 and any unlisted catalog leave toStart at -1, which is passed on unchanged.
	 */
	protected void startSearch() {
		SkyView mgr = ((SkyActivity)context).getSkyView();
		PointRequest st = SkyView.captureViewState();
		st.clearCache = true;
		int toStart = -1;
		double fov = this.getValueFor(this.catalog, (double) CelestialPoint.getFov());
		switch(this.catalog) {
		case 0:
		toStart = 6;
		break;
		case 1:
			// Fov above 10.1 gives 5; fov exactly 10 with a stored limit under 9.5 also gives 5,
			// e.g. the default 8.8; any other fov, such as 5, gives 1.
			toStart = (CelestialPoint.getFov() > 10.1) ?  5:(CelestialPoint.getFov() == (double)10 && fov < 9.5)?5: 1;
		break;
		case 2:		
		toStart = 3;
		break;
		case 3:
		toStart = 7;
		break;
		case 5:
		toStart = 4;
		break;
		}
		// The cache session is opened with the same code before the workers start, and the grid is
		// cleared afterwards.
		QueryThread.cache.beginSession(toStart);
		mgr.startWorkers(st, true, toStart);
		SkyGrid.getInstance().clear();	
	}

	/*
	 * Maps a field of view to its index in the settings rows
	 */
	public static int catalogIndexFor(double x) {
		// Matching uses exact double equality, so only these literal values map to a column; any
		// other fov returns -1, and callers treat -1 as column 0 or skip the write.
		if (x == 90)
			return 0;
		if (x == 60)
			return 1;
		if (x == 45)
			return 2;
		if (x == 30)
			return 3;
		if (x == 20)
			return 4;
		if (x == 10)
			return 5;
		if (x == 5)
			return 6;
		if (x == 2)
			return 7;
		if (x == 1)
			return 8;
		if (x == 0.5)
			return 9;
		if (x == 0.25)
			return 10;
		if (x == 0.12)
			return 11;
		if (x == 0.06)
			return 12;
		if (x == 190.0)
			return 13;
		if (x == 155.0)
			return 14;
		if (x == 120.0)
			return 15;
		if (x == 240.0)
			return 16;
		if (x == 300.0)
			return 17;
		if (x == 380.0)
			return 18;
		return -1;
	}
	
	/*
	 * Returns the default value of the catalog at the given field of view index
	 */
	static double defaultValue(int c, int index) {
		double value;
		switch (c) {
		case 0:
			value = defaultsCatalog0[index];
			break;
	
		case 1:
			value = defaultsCatalog1[index];
			break;
	
		case 2:
			value = defaultsCatalog2[index];
			break;
	
		case 3:
			value = defaultsCatalog3[index];
			break;
	
		case 5:
			value = defaultsCatalog5[index];
			break;
	
		default:
			value = 0;
		}
		return value;
	}

	public static void loadSettings(Context context) {
		int index;
		// An empty string means the preference has never been stored.
		String text = AppSettings.loadSettingString(context, AppConstants.PREF_CATALOG0, ""); //$NON-NLS-1$
		String text1 = AppSettings.loadSettingString(context, AppConstants.PREF_CATALOG1, ""); //$NON-NLS-1$
		String text2 = AppSettings.loadSettingString(context, AppConstants.PREF_CATALOG2, ""); //$NON-NLS-1$
		String text5 = AppSettings.loadSettingString(context, AppConstants.PREF_CATALOG5, ""); //$NON-NLS-1$
		String text3 = AppSettings.loadSettingString(context, AppConstants.PREF_CATALOG3, ""); //$NON-NLS-1$
		AppSettings.loadSettingString(context, AppConstants.PREF_CATALOG4, ""); //$NON-NLS-1$
		
		double[] values = defaultsCatalog0;
		// On first run the defaults are written back, so the next load finds a string, and values
		// stays the defaults array that is copied into the table.
		if ("".equals(text)) { //$NON-NLS-1$
			// Apply the default value to the catalog
			AppSettings.setPref(AppConstants.PREF_CATALOG0,
					formatValues(defaultsCatalog0), context);
		} else {
			// Parse individual values
			values = parseValues(text);
			checkValues(values);
		}
		for (index = 0; index < values.length; index++) {
			// A -2 marks a slot parseValues could not fill; catalogs 0 and 3 replace it with their
			// default, while catalogs 1, 2 and 5 store it as is.
			if (values[index] == -2)
				setValue(0, index, defaultsCatalog0[index]);
			else
				setValue(0, index, values[index]);
		}

		
		values = defaultsCatalog1;
		if ("".equals(text1)) { //$NON-NLS-1$
			// Apply the default value to the catalog
			AppSettings.setPref(AppConstants.PREF_CATALOG1,
					formatValues(defaultsCatalog1), context);
		} else {
			// Parse individual values
			values = parseValues(text1);
			checkValues(values);
		}
		for (index = 0; index < values.length; index++) {
			setValue(1, index, values[index]);
		}
		
		values = defaultsCatalog2;
		if ("".equals(text2)) { //$NON-NLS-1$
			// Apply the default value to the catalog
			AppSettings.setPref(AppConstants.PREF_CATALOG2,
					formatValues(defaultsCatalog2), context);
		} else {
			// Parse individual values
			values = parseValues(text2);
			checkValues(values);
		}
		for (index = 0; index < values.length; index++) {
			setValue(2, index, values[index]);
		}
		
		values = defaultsCatalog5;
		if ("".equals(text5)) { //$NON-NLS-1$
			// Apply the default value to the catalog
			AppSettings.setPref(AppConstants.PREF_CATALOG5,
					formatValues(defaultsCatalog5), context);
		} else {
			// Parse individual values
			values = parseValues(text5);
			checkValues(values);
		}
		for (index = 0; index < values.length; index++) {
			setValue(5, index, values[index]);
		}
		
		values = defaultsCatalog4;
		if ("".equals(text5)) { //$NON-NLS-1$
			// Apply the default value to the catalog
			AppSettings.setPref(AppConstants.PREF_CATALOG4,
					formatValues(defaultsCatalog4), context);
		} else {
			// Parse individual values
			values = parseValues(text5);
			checkValues(values);
		}
		
		values = defaultsCatalog3;
		if ("".equals(text3)) { //$NON-NLS-1$
			// Apply the default value to the catalog
			AppSettings.setPref(AppConstants.PREF_CATALOG3,
					formatValues(defaultsCatalog3), context);
		} else {
			// Parse individual values
			values = parseValues(text3);
			checkValues(values);
		}
		for (index = 0; index < values.length; index++) {
			if (values[index] == -2)
				setValue(3, index, defaultsCatalog3[index]);
			else
				setValue(3, index, values[index]);
		}
		
	}

	private static void checkValues(double[] values) {
	
		for (double value : values) {
			if (value == 0)
				continue;
		}

	}

	/**
	 * Index -1 is read as column 0; locking on the class keeps reads consistent with setValue.
	 */
	private static synchronized double getValue(int cat, int index) {
		if (index == -1)
			return settings[cat][0];
		return settings[cat][index];
	}

	/**
	 * Returns the live row array, which saveSettings formats directly.
	 */
	private static synchronized double[] getRow(int index) {
		return settings[index];
	}

	/**
	 * Index -1, from an unlisted fov, is dropped without storing anything.
	 */
	static synchronized void setValue(int cat, int index, double value) {
		if (index != -1)
			settings[cat][index] = value;
	}

	/**
	 * For an unlisted fov this reads column 0 of the catalog.
	 */
	public static double getValueFor(int cat, double fov) {
		int index = FilterPanel.catalogIndexFor(fov);
		if (index == -1)
			return getValue(cat, 0);
		return getValue(cat, index);
	}

	/*
	 * Splits the brightness string to individual values
	 */
	private static double[] parseValues(String input) {
		// Every slot starts at -2, so a short or partly unreadable string leaves the missing slots
		// marked.
		final int fields = 19;
		double[] result = new double[fields];
		int progress = 0;
		for (int i = 0; i < result.length; i++) {
			result[i] = -2;
		}

		// Trailing empty strings are dropped by split, so the trailing space from formatValues
		// adds no extra part. Each accepted value goes to the slot matching its token position,
		// and tokens for which parseClamped returns -1 are skipped.
		String[] parts = input.split(" "); //$NON-NLS-1$
		for (int i = 0; i < parts.length; i++) {

			double current = AppSettings.parseClamped(parts[i], -1.0, -1,
					100.0);
			if (current != -1) {
				result[i] = current;
				progress++;
				if (progress >= fields)
					break;
			}
		}
		return result;
	}

	/*
	 * Converts the brightness slider settings to a single string
	 */
	private static String formatValues(double[] vals) {
		// Each value gets one decimal and a trailing space, e.g. {5.0, 8} becomes "5.0 8.0 ";
		// finer values from setPercent are rounded when stored.
		String toStore = ""; //$NON-NLS-1$
		for (double value : vals) {
			toStore = toStore + String.format(Locale.US, "%.1f", value) + " "; //$NON-NLS-1$
		}
		return toStore;
	}

	/*
	 * Returns the default brightness setting for the specified fov
	 */
	private static double defaultFor(int c, double fov) {
		double value = 8;
		switch (c) {
		case 0:
			return 8;
		case 1:
			// A 0 here makes percentFor return 0 for catalog 1 at fovs above 90.1.
			if (fov > 90.1)
				return 0;
			else if (fov > 60.1)
				return 8;
			else if (fov > 10.1) {
				return 9.5;
			} else if (fov > 5.1)
				return Math.min(11, limitHigh);
			return limitHigh;
		case 2:
			if (fov > 5.1)
				value = 0;
			else if (fov > 2.1)
				value = 13;
			else if (fov > 1.1)
				value = Math.min(15,limitCount);
			else
				value = limitCount;
			break;
		case 3:
			if (fov > 60.1)
				value = 10;
			else if (fov > 45.1)
				value = 12;
			else if (fov > 30.1)
				value = Math.min(14, limitMid);
			else
				value = limitMid;
			break;
		case 5:
			if (fov > 30.1)
				value = 0;
			else if (fov > 20.1)
				value = 13;
			else if (fov > 10.1)
				value = 14;
			else
				value = limitLow;
			break;
		default:
			value = 0;
		}
		return value;
	}

	/**
	 * Catalog 0 gives 0; catalog 1 sets 5 and falls through to break; catalogs 2 and 5 keep the
	 * initial 8; catalog 3 and any other value give 0.
	 */
	private static double minimumFor(int c, double fov) {
		double min = 8;
		switch (c) {
		case 0:
			min = 0;
			break;
		case 1:
			min = 5;
		case 2:
		case 5:
			break;
		default:
			min = 0;
		}
		return min;
	}

	/*
	 * Calculates the value of the slider for the specified catalog
	 */
	private static int percentFor(int c, double fov) {

		// Retrieve the default value
		double def = defaultFor(c, fov);
		double min = minimumFor(c, fov);
		
		// An unlisted fov gives index -1, which getValue reads as column 0.
		double value = getValue(c, FilterPanel.catalogIndexFor(fov));
		// A zero default returns 0 before the division; stored values above the default give more
		// than 100, e.g. catalog 0 at 10 against 0–8 gives 125.
		if (def == 0  || (value <= min))
			return 0;
		return (int) ((value - min) / (def - min) * 100);
	}

	static void setPercent(int c, int percent, double fov) {
		double def = defaultFor(c, fov);
		double min = minimumFor(c, fov);
		double newValue = 0;
		// Percent 0 stores 0 rather than the minimum; e.g. catalog 1 at fov 10 with 50% gives (11
		// − 5) × 0.5 + 5 = 8.
		if (percent != 0) {
			newValue = def - min;
			newValue *= (double) percent / 100.0;
			newValue += min;
		}
		setValue(c, FilterPanel.catalogIndexFor(fov), newValue);
	}

	/*
	 * Saves catalog settings to user preferences
	 */
	public static void saveSettings(Context context) {
		// Each row becomes 19 one-decimal values in the format parseValues reads back in
		// loadSettings.
		String value0 = formatValues(getRow(0));

		String value1 = formatValues(getRow(1));

		String value2 = formatValues(getRow(2));

		String value5 = formatValues(getRow(5));

		String value3 = formatValues(getRow(3));

		AppSettings.setPref(AppConstants.PREF_CATALOG0, value0, context);
		AppSettings.setPref(AppConstants.PREF_CATALOG1, value1, context);
		AppSettings.setPref(AppConstants.PREF_CATALOG2, value2, context);
		AppSettings.setPref(AppConstants.PREF_CATALOG5, value5, context);
		AppSettings.setPref(AppConstants.PREF_CATALOG3, value3, context);
		AppSettings.setPref(AppConstants.PREF_CATALOG4, value3, context);
	}

}
