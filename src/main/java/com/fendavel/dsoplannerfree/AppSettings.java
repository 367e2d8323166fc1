/*
 * Central settings store for the planner. It is a preference-screen activity whose listener
 * refreshes summaries, plus a large set of static accessors. The accessors read the default
 * SharedPreferences through AppState.getContext() and a separate private settings file returned by
 * loadSettings. Many getters read and parse on every call, bounding numbers with parseClamped;
 * others return static fields that only the matching load method refreshes, so those loaders must
 * run before the getters give stored values. Strings written by setPref are hex-encoded and read
 * back through loadSettingString, while serialized objects go to registry list 10 as paired
 * entries. The current item and its matched catalog entries are shared state, so setCurrentItem or
 * loadObjectSelection must run before the item and planet getters.
 */
package com.fendavel.dsoplannerfree;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.os.Handler;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.fendavel.dsoplannerfree.d.DssImageTask;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The listener callback only fires while this instance is registered with the preferences; until
 * then the summaries it maintains are not refreshed when values change.
 */
public class AppSettings extends BasePreferenceActivity implements OnSharedPreferenceChangeListener {

	/**
	 * Set only through setCurrentItem. Every getCurrentItem accessor, getPlanetScale and
	 * loadPlanetTerms dereference it, so one of the selection methods must have run before any of
	 * them is called.
	 */
	private static ItemRecord currentItem;
	/**
	 * Filled by loadSiteValue within 0..100 (default 20); reads as 0 until that loader has run,
	 * since a static int starts at zero.
	 */
	private static int siteValue;
	/**
	 * Becomes true once showNightWarning has shown its dialog, which blocks further dialogs;
	 * resetNightWarning clears it, and applyListTheme calls that, so theming a list screen re-arms
	 * the warning.
	 */
	private static boolean nightWarningShown;
	/**
	 * Filled by loadSearchSettings within 0..100; until that loader runs it reads as 0, the
	 * default for a static float, not the 1 the loader uses.
	 */
	private static float dsoDimFactor;
	/**
	 * Optional function used by applyMapper; while it is null, applyMapper returns null without
	 * calling anything.
	 */
	private static ObjectFunction objectMapper;
	/**
	 * Every key and label from here down is computed once at class load by StringDecoder.decode
	 * from a text and a number. Preference lookups and summaries use the resulting strings, so
	 * changing either argument changes the stored key, and values saved under the old key are no
	 * longer found.
	 */
	private static final String maxMagLabel = StringDecoder.decode("_I^D|'4l", 56);
	private static final String maxSepLabel = StringDecoder.decode("JtKxTQu", 16);
	private static final String minSepLabel = StringDecoder.decode("th0a;x3", 71);
	private static final String limitLabel = StringDecoder.decode("khwP", 87);
	private static final String constellationLabel = StringDecoder.decode("Lbm[", 5);
	private static final String detectionLimitLabel = StringDecoder.decode("mVdrl", 56);
	private static final String magnitudeLabel = StringDecoder.decode("H;7Sq", 41);
	private static final String limitingMagLabel = StringDecoder.decode("W1_", 73);
	/**
	 * Read by isNightMode and written by setNightSkin; the theme methods and several mode checks
	 * branch on it.
	 */
	public static final String nightModeKey = StringDecoder.decode("^(1PqzEk", 65);
	public static final String dssEnabledKey = StringDecoder.decode("(mARA!f}DJ", 35);
	private static final String maxFovKey = StringDecoder.decode("-j-nn^550", 33);
	private static final String uhorFlagKey = StringDecoder.decode("!o4MK1", 32);
	private static final String lockFlagKey = StringDecoder.decode("&ZNbz6ebJ", 37);
	private static final String alternateLayoutKey = StringDecoder.decode("8}rTOvFQr,T2!", 2);
	private static final String intsSuffix = StringDecoder.decode("1n)!?", 55);
	private static final String bytesSuffix = StringDecoder.decode("G;H", 52);
	private static final String skinDayKey = StringDecoder.decode(")&LV&mZsFq&)V", 27);
	public static final String fitKey = StringDecoder.decode("FIt", 46);
	public static final String featureFlagKey = StringDecoder.decode("NUlU^", 80);
	private static final String optionFlagKey = StringDecoder.decode("bw;w*", 41);
	public static final String displayFlagKey = StringDecoder.decode("g)I2|", 86);
	private static final String defaultEntryName = StringDecoder.decode("Q/@SXH?", 10);
	private static final String catalogListKey = StringDecoder.decode("BZOkFO#OG[^FG@", 25);
	private static final String defaultItemNotes = StringDecoder.decode("MaSDvz=v'qvAS2Sa7q,SavDS=z'SDv|:v[aSs", 81);
	private static final String selectedItemKey = StringDecoder.decode(".ycyC9p&yi2P", 78);
	public static final String auxFlagKey = StringDecoder.decode("ec29W_-2a<.", 78);
	private static final String siteKey = StringDecoder.decode("j]9$iiYv|T$vwUwQ", 63);
	private static final String secondaryFlagKey = StringDecoder.decode("-SlZ#ylUh", 80);
	private static final String launchFlagKey = StringDecoder.decode("3V!E3iE3gEV5", 3);
	private static final String spareKeyAlpha = StringDecoder.decode("<a. =L", 13);
	private static final String spareKeyBeta = StringDecoder.decode("=x4J3", 37);
	private static final String spareKeyGamma = StringDecoder.decode("<ap^K{", 13);
	private static final String spareKeyDelta = StringDecoder.decode("7EDqC", 7);
	private static final String spareKeyEpsilon = StringDecoder.decode("i p", 4);
	private static final String spareKeyZeta = StringDecoder.decode("1b7Rf#~", 15);
	private static final String spareKeyEta = StringDecoder.decode("oRGAWz", 52);
	private static final String spareKeyTheta = StringDecoder.decode("^Da", 81);
	private static final String spareKeyIota = StringDecoder.decode("[F4_K", 5);
	private static final String spareKeyKappa = StringDecoder.decode("$:AK1iI6", 39);
	private static final String spareKeyLambda = StringDecoder.decode(";N<1", 17);
	private static final String spareKeyMu = StringDecoder.decode("+zU", 10);
	private static final String spareKeyNu = StringDecoder.decode("&-H]@^", 24);
	private static final String spareKeyXi = StringDecoder.decode("Ug ", 30);
	private static final String spareKeyOmicron = StringDecoder.decode("6(D=", 35);
	private static final String spareKeyPi = StringDecoder.decode(",S**m;L", 27);
	private static final String spareKeyRho = StringDecoder.decode("6mz}A!S", 35);
	private static final String spareKeySigma = StringDecoder.decode("PMc", 29);
	private static final String spareKeyTau = StringDecoder.decode("cDF", 42);
	private static final String extendedFlagKey = StringDecoder.decode("87/jZ*aks'T", 11);
	private static final String spareKeyUpsilon = StringDecoder.decode(",Rn,34zRDpz,W4+", 51);
	private static final String spareKeyPhi = StringDecoder.decode("ek;%g}/}eMk V}E<}Z;", 21);
	private static final String limitCountKey = StringDecoder.decode("w@w/,C/,,eupY/YU,", 40);
	private static final String spareKeyChi = StringDecoder.decode("0e.wQeQ", 1);
	private static final String spareKeyPsi = StringDecoder.decode("Q|vV", 63);
	private static final String colorStopWidthKey = StringDecoder.decode("-jP7g", 33);
	private static final String colorStopAngleKey = StringDecoder.decode("0tfx=", 15);
	private static final String colorStopThirdKey = StringDecoder.decode("}zkC|", 67);
	private static final String colorStopSecondKey = StringDecoder.decode("WsRNh", 6);
	private static final String colorStopFirstKey = StringDecoder.decode("DEAsN", 81);
	private static final String spareKeyOmega = StringDecoder.decode("IHWoy]^3gx 2w~o}o^", 85);
	private static final String listOptionKey = StringDecoder.decode("(fm@AJDD(b(", 35);
	private static final String objectListAltKey = StringDecoder.decode("}x;N_{~~5PWPz g", 53);
	private static final String objectListKey = StringDecoder.decode("+['tCcDDA@q@", 45);
	private static final String searchFovKey = StringDecoder.decode("^M^mrMM*rrk", 38);
	private static final String searchScaleKey = StringDecoder.decode("pap.Laa.<khF", 87);
	private static final String searchEnabledKey = StringDecoder.decode("UH$YYHp(m-", 79);
	private static final String rotationAngleKey = StringDecoder.decode(",bokbXI.__X oNH~_", 76);
	private static final String autoOptionKey = StringDecoder.decode("r'Kc.crC^n", 22);
	private static final String fineStepKey = StringDecoder.decode("12~h2~9+V~", 64);
	private static final String stepFractionKey = StringDecoder.decode(";LcQL!cs;QE", 66);
	private static final String repeatCountKey = StringDecoder.decode("j]${]w$iiYti{", 63);
	private static final String fullscreenDayKey = StringDecoder.decode("*!$$Em_  K[K", 75);
	private static final String fullscreenNightKey = StringDecoder.decode("|h!!OAJDD(b($Rm*7", 35);
	private static final String spareKeyBravo = StringDecoder.decode("8;=LI|Xz<", 50);
	private static final String magentaColorKey = StringDecoder.decode("PGOXOYdF,-iG0", 62);
	public static final String pinkColorKey = StringDecoder.decode("[%rRrIMam6IYKo6%>", 38);
	public static final String rubyColorKey = StringDecoder.decode("p@767)oJaF#", 71);
	public static final String azureColorKey = StringDecoder.decode("(pzoz*)Xy5*)Ez*(]zu", 88);
	public static final String amberColorKey = StringDecoder.decode("&/;@;(pMT@(JZ", 57);
	public static final String darkGreenColorKey = StringDecoder.decode("/g=N=p@x=Y,I<NNuI/=Y,", 40);
	public static final String scarletColorKey = StringDecoder.decode("1rZGZ|P@|Z66#&|M2|", 48);
	public static final String crimsonColorKey = StringDecoder.decode("v]T0T=y:A!~v!]!^", 2);
	public static final String goldColorKey = StringDecoder.decode("%k_A_MRaeS}AZ", 21);
	public static final String blueColorKey = StringDecoder.decode("0qh(he Che0LhM", 91);
	public static final String skyBlueColorKey = StringDecoder.decode("D1mPmk|AkDu", 65);
	private static final String brightWhiteColorKey = StringDecoder.decode("gCysy@N(''Niz!xn", 23);
	public static final String greyColorKey = StringDecoder.decode("k_A_MRy}>;", 21);
	private static final String tealColorKey = StringDecoder.decode("m6$6_lxE _lW6_c76K", 75);
	private static final String whiteColorKey = StringDecoder.decode("Dc|c%kOaakX10 s", 82);
	private static final String vermilionColorKey = StringDecoder.decode("Wiki[%vNk[y{", 7);
	static final String limeColorKey = StringDecoder.decode(">]z]gCb]G3%^zzY%h]G3", 84);
	private static final String redColorKey = StringDecoder.decode("xV,Vv]IvV{{g$v>Yv", 63);
	private static final String faintRedColorKey = StringDecoder.decode(",<q<y0LY.V].,.:", 77);
	private static final String aquaColorKey = StringDecoder.decode("{Y:Y?^(-C[:B", 8);
	private static final String cyanColorKey = StringDecoder.decode("MPJP#{dP#ImPe", 69);
	private static final String faintCyanColorKey = StringDecoder.decode("/;@;(p)(&Z", 57);
	public static final String greenColorKey = StringDecoder.decode("&>p> (Gv3 N$t3&8", 74);
	private static final String lavenderColorKey = StringDecoder.decode("P$d$AY']4-Py", 79);
	private static final String dimScreenKey = StringDecoder.decode("*+a/+JR$", 43);
	private static final String alternateOptionKey = StringDecoder.decode("kfwLeLwkwTL1", 87);
	private static final String extraOptionKey = StringDecoder.decode("Hj*{-v_", 90);
	private static final String intervalKey = StringDecoder.decode("bBgU+Ha_$fdfG_Hb", 14);
	private static final String dssFlagKey = StringDecoder.decode("%9Z:H3<'", 12);
	private static final String primaryFlagKey = StringDecoder.decode("(''NCydMy$@Nyd", 23);
	private static final String showLabelsKey = StringDecoder.decode("=||n%", 60);
	private static final String brightnessPercentKey = StringDecoder.decode("UYUHH]A|)py/-HH", 79);
	private static final String spareKeyCharlie = StringDecoder.decode("-j%o", 33);
	private static final String spareKeyEcho = StringDecoder.decode(",F~u-_", 54);
	private static final String spareKeyFoxtrot = StringDecoder.decode("t2c5A", 23);
	private static final String spareKeyGolf = StringDecoder.decode("w<", 51);
	private static final String spareKeyHotel = StringDecoder.decode("'AZm", 23);
	private static final String spareKeyIndia = StringDecoder.decode("SN>QMf", 49);
	private static final String maxMagnitudeKey = StringDecoder.decode(" + tum[W3X", 29);
	private static final String currentPointKey = StringDecoder.decode("Y2&PSvjY", 64);
	private static final String actionReceiverKey = StringDecoder.decode("dn!@%?", 23);
	public static final String filterMaxMagnitudeKey = StringDecoder.decode("6C;Y[C;Y.", 84);
	public static final String filterMinKey = StringDecoder.decode("A1A7U7-U4*T1r4i4U", 34);
	public static final String filterTypeKey = StringDecoder.decode("h/NI<p@Sp<h<p<Yg<", 40);
	public static final String filterMaxKey = StringDecoder.decode("Zpg&ApJ@Q", 57);
	public static final String limitingMagKey = StringDecoder.decode("1217evFh7&F", 64);
	/**
	 * Matched with contains, not equals, in onSharedPreferenceChanged, so any changed key that
	 * includes this text reloads all five color stops.
	 */
	private static final String colorStopPrefix = StringDecoder.decode("WsRN", 6);
	public static final String nightSkinKey = StringDecoder.decode("[]#I_0+<9.", 77);
	private static final String spareKeyJuliett = StringDecoder.decode("Nb", 84);
	private static final String spareKeyKilo = StringDecoder.decode("RKC", 82);
	public static final String spareKeyLima = StringDecoder.decode("z)kNX' ..pvJvpp", 13);
	private static final String spareKeyMike = StringDecoder.decode("5*l|<&", 73);
	private static final String spareKeyNovember = StringDecoder.decode("Z88I&T", 34);
	private static final String spareKeyOscar = StringDecoder.decode("p7!", 34);
	private static final String spareKeyPapa = StringDecoder.decode("?W", 76);
	private static final String spareKeyQuebec = StringDecoder.decode("t$8k7", 66);
	private static final String spareKeyRomeo = StringDecoder.decode("uw", 79);
	private static final String spareKeySierra = StringDecoder.decode("-R=", 90);
	/**
	 * Alias of limitingMagKey: getMagnitudeFloat reads through it and onSharedPreferenceChanged
	 * compares against the original, so both refer to the same stored entry.
	 */
	private static final String limitingMagPrefKey = AppSettings.limitingMagKey;
	private static final String customFlagKey = StringDecoder.decode("}@'U4U'q", 45);
	static final String spareKeyTango = StringDecoder.decode("gnK166?6(gI", 39);
	static final String spareKeyUniform = StringDecoder.decode("UYd$/)|yKU-", 79);
	static final String currentObjectKey = StringDecoder.decode("[2m^+5^3[mt^W", 29);
	static final String spareKeyVictor = StringDecoder.decode(":cDDGcd", 45);
	static final String spareKeyWhiskey = StringDecoder.decode("L{pmC3pp", 74);
	static final String spareKeyXray = StringDecoder.decode("9hoqxh}}", 54);
	static final String amoledKey = StringDecoder.decode(")<=UN%-<", 17);

	public static boolean activeFlag = false;
	/**
	 * Chooses the object-list key in saveObjectList and loadObjectListString: the value 1 selects
	 * objectListAltKey, and any other value selects objectListKey. Within this class only
	 * resetSkinVariant writes it, setting 0.
	 */
	private static int skinVariantCounter = 0;

	/**
	 * The four search values below hold these initial values until loadSearchSettings overwrites
	 * them from preferences.
	 */
	private static boolean searchEnabled = true;
	private static float searchScale = 1.0f;
	private static double searchFov = 5;
	private static int uhorWidth = 5;
	/**
	 * Five values read by getColorStop(0..4): three stops clamped to 0.01..60, an angle within
	 * -360..360 and a width within 0..15, all replaced by loadColorStops.
	 */
	private static float[] colorStops = {.5f, 2f, 4f, .5f, 4};
	private static Boolean boxedFlag = false;
	
	/**
	 * Holds UserObject items; catalogEntryCount mirrors its size after loadPlanetTerms.
	 */
	private static List catalogEntries = new ArrayList();
	private static int catalogEntryCount = 0;
	/**
	 * Starts at -1. getScreenBrightness returns this when dimming is off, and a negative
	 * LayoutParams.screenBrightness tells the window to keep the system brightness.
	 */
	private static float storedBrightness = -1;
	/**
	 * Stays -1 until loadMaxFov stores a value in 0..30, so a caller can tell whether it was
	 * loaded.
	 */
	private static double maxFov = -1;
	
	private static final Object lock = new Object();
	/**
	 * Screen brightness on a 0..255 scale; 255 until loadLayerThreshold derives it from the stored
	 * percentage.
	 */
	private static int brightnessLevel = 255;
	private static long cacheTime = 0;
	private static long eventTime = 0;	
	/**
	 * Each cached value of the getValue methods uses -1 as "not yet read". A stored value of -1
	 * therefore looks unread, and the private file is read again on every call.
	 */
	private static int cachedPlus10 = -1;
	private static int cachedPlus3 = -1;
	private static int cachedMinus6 = -1;
	private static int cachedMinus7 = -1;
	/**
	 * Holds 6 until loadLimitingMagnitude replaces it with a value in 0..8; getLimitingMagnitude
	 * only returns this field.
	 */
	private static double limitingMagnitude = 6;
	/**
	 * ARGB ints. applyColorDefaults writes the day pair under the resource keys and the night pair
	 * under the same keys prefixed with "i", so whatever these hold at that moment becomes the
	 * stored default.
	 */
	public static int conBoundaryColor = 1893269759;
	public static int milkyWayColor = -1325531392;
	public static int nightConBoundaryColor = -1593877248;
	public static int nightMilkyWayColor = -989855744;
	private static long cacheTimestamp = 0;
	/**
	 * Loaded by loadLayerVisibility and loadLayerThresholdValue; they keep these initial values
	 * until then.
	 */
	private static boolean layerVisible = false;
	private static double layerThreshold = 0;
	private static int cachedMinus5 = -1;
	private static int cachedMinus3 = -1;
	/**
	 * -1 means not loaded; getSavedTime fills savedTime lazily from the private file under its
	 * class lock.
	 */
	static long referenceTime = -1;
	static long savedTime = -1;
	/**
	 * -1 until getFileCount succeeds in listing the points directory, after which the count is
	 * cached and never recomputed.
	 */
	private static int fileCount = -1;
	/**
	 * Refreshed together by loadLabelFlags; the initial values equal the defaults that loader
	 * uses.
	 */
	private static boolean brightStarLabel = false;
	private static boolean objectLabel = false;
	private static boolean objectLabelLayer = false;
	private static boolean doubleSeparation = true;
	/**
	 * Refreshed by loadGraphVisibility. Each initial value here equals the default that loader
	 * passes for its key, so results are the same before and after loading with no stored value.
	 */
	private static boolean graphGc = true;
	private static boolean graphGx = true;
	private static boolean graphGxycld = false;
	private static boolean graphHii = false;
	private static boolean graphNeb = true;
	private static boolean graphOc = true;
	private static boolean graphOcneb = false;
	private static boolean graphPn = true;
	private static boolean graphSnr = true;
	private static boolean graphAst = false;
	private static boolean graphCg = false;
	private static boolean graphDn = false;
	private static boolean graphStar = false;
	private static boolean graphZeroMag = true;
	private static long markTime = 0;
	private static long ss = 0;
	/**
	 * Maps an Integer catalog id to a Long count; putCatalogCount fills it and
	 * isCatalogSelectionFiltered reads it, casting the keys and values back to those types.
	 */
	static Map catalogCounts = new HashMap();
	/**
	 * Refreshed by loadDuplicatesSearch, whose default for an absent key is also true.
	 */
	private static boolean duplicatesSearch = true;
	/**
	 * Refreshed by loadScaleLabels within 0..3; 1 until then.
	 */
	private static float labelScale = 1;
	
    /**
     * Created with each activity instance and given a reference to it, so it lives exactly as long
     * as that activity object.
     */
    Handler handler = new SettingsHandler(this);

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The base state is saved first; the extra boolean is then added to the same bundle under
		// "destroyed".
		super.onSaveInstanceState(outState);
		outState.putBoolean("destroyed", true);
	}	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Only delegates; screen setup happens in the base class.
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
    public void onPause() {
        super.onPause();
    }
	
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    	if (key.contains(colorStopPrefix)) {
    		loadColorStops();
    	}
    	if (key.equals(limitingMagKey)) {	
    		updateMagnitudeSummary();
    	}
    	if (key.equals(filterMaxKey)) {
    		updateSeparationSummary();
    	}
    	if (key.equals(filterTypeKey)) {
    		updateFilterSummaries();
    	}
    	if (key.equals(filterMinKey)) {
    		updateFilterSummaries();
    	}
    	if (key.equals(filterMaxMagnitudeKey)) {
    		updateFilterSummaries();
    	}
    	if (key.equals(actionReceiverKey)) {
    		updateObjectSummaries();
    	}
    	if (key.equals(currentPointKey)) {
    		updateObjectSummaries();
    	}
    	if (key.equals(maxMagnitudeKey)) {
    		updateObjectSummaries();
    	}
    }
    
    final void updateMagnitudeSummary() {
		// findPreference returns null when the key is not on the current screen, so this must only
		// run while the screen holding the limiting-magnitude entry is shown.
		Preference pref = (Preference) getPreferenceScreen().findPreference(limitingMagKey);
		double lm = getMagnitudeFloat();
		// Locale.US forces a dot as the decimal separator on every device; for example 6.0 is
		// shown as "6.0'".
		pref.setSummary(String.format(Locale.US,"%.1f", lm) + "'");
    }
    
    final void updateSeparationSummary() {
		Preference pref = (Preference) getPreferenceScreen().findPreference(filterMaxKey);
		double sep = getFilterMaxValue();
		// Same formatting with a degree sign appended; for example 20 is shown as "20.0°".
		pref.setSummary(String.format(Locale.US,"%.1f", sep) + "\u00B0");
    }
    
    private void updateObjectSummaries() {
		Preference pref = (Preference) getPreferenceScreen().findPreference(currentPointKey);
		Preference pref2 = (Preference) getPreferenceScreen().findPreference(maxMagnitudeKey);
		// Both the point entry and the magnitude entry are enabled only while the action-receiver
		// flag is on, and disabled otherwise.
		if (!registerActionReceiver()) {
			pref.setEnabled(false);
			pref2.setEnabled(false);
		}
		else {
			pref.setEnabled(true);
			pref2.setEnabled(true);
		}
		CelestialPoint point = getCurrentPoint();
		// getCurrentPoint resolves the stored string on every call; a null result shows the "not
		// selected" resource text.
		if (point != null)
			pref.setSummary(describePoint(point));
		else
			pref.setSummary(R.string.object_not_selected);
		
		double mag = getMaxMagnitude();
		// A magnitude of exactly 0 blanks the summary. The key's default of "60" means an absent
		// entry shows "60.0'".
		if (mag != 0)
			pref2.setSummary(String.format(Locale.US,"%.1f", mag) + "'");
		else
			pref2.setSummary("");
		
    }
    
    private static String describePoint(CelestialPoint point) {
    	// Only DescriptiveObject points contribute text, taken from getDetail; any other point
    	// type gives an empty summary.
    	String str = "";
    	if (point instanceof DescriptiveObject) {
    		DescriptiveObject lc = (DescriptiveObject) point;
    		str = lc.getDetail();
    	}
		if (point == null)
			str = "";
		return str;
    }
    
    /**
     * Filter type 0 enables only the min value preference, type 1 only the max magnitude preference, and
     * type 2 neither. Any other value leaves the type summary empty and the enabled states
     * unchanged.
     */
    final void updateFilterSummaries() {
		ListPreference pref = (ListPreference) getPreferenceScreen().findPreference(filterTypeKey);
		Preference pref2 = (Preference) getPreferenceScreen().findPreference(filterMinKey);
		Preference pref3 = (Preference) getPreferenceScreen().findPreference(filterMaxMagnitudeKey);
		
		String str = "";
		// getFilterType clamps the stored value to 0..2, so one of the three cases always matches
		// and sets both the summary text and the enabled states.
		switch(getFilterType()) {
		case 0:
			str = getString(R.string.visibility_filter_objects_with_visibility_below_detection_limit_are_rejected);
			pref2.setEnabled(true);
			pref3.setEnabled(false);
			break;
		case 1: 
			str = getString(R.string.maximum_magnitude_filter_objects_with_magnitude_higher_than_the_maximum_set_are_rejected);
			pref2.setEnabled(false);
			pref3.setEnabled(true);
			break;
		case 2:
			str = getString(R.string.no_filter);
			pref2.setEnabled(false);
			pref3.setEnabled(false);
			break;
		}
		pref.setSummary(str);
		
		// Both numeric summaries are refreshed even when their entry is disabled, so re-enabling
		// one shows its current value at once.
		double mag = getFilterMinValue();
		pref2.setSummary(String.format(Locale.US,"%.1f", mag));

		double maxMag = getFilterMaxMagnitude();
		pref3.setSummary(String.format(Locale.US,"%.1f", maxMag));
    }
        	
    public static boolean isNightMode() {
		// Read afresh on every call with default false, so a change made through setNightSkin is
		// seen immediately.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppState.getContext());
		Boolean night = prefs.getBoolean(nightModeKey, false);
		return night;
    }
	
    public static boolean isAmoledMode() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppState.getContext());
		Boolean amoled = prefs.getBoolean(amoledKey, false);
		return amoled;
    }
    
    public static boolean registerActionReceiver() {
		// Only reads the stored flag, default false; updateObjectSummaries uses it to enable or
		// disable the object entries.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppState.getContext());
		Boolean enabled = prefs.getBoolean(actionReceiverKey, false);
		return enabled;
    }

	public static int getValuePlus10() {
		// Returns the cached value after the first successful read, so a later change to the
		// stored int is not seen in this process.
		if (cachedPlus10 != -1)
			return cachedPlus10;
		SharedPreferences settings = loadSettings(AppState.getContext());
		String vk = AppConstants.encodedKeyPlus10;
		String mk = "";
		// the stored key is the constant shifted by a fixed character offset
		for (int i = 0; i < vk.length(); i++) {
			mk += (char) ((byte) vk.charAt(i) + 10); 
		}	
		// A missing key yields 0, which is cached because it is not -1.
		cachedPlus10 = settings.getInt(mk, 0);
		return cachedPlus10;
	}

	public static CelestialPoint getCurrentPoint() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppState.getContext());
		// An absent key passes an empty string to ObjectDetailActivity.findObject, which decides
		// what that resolves to.
		String s = prefs.getString(currentPointKey, "");
		CelestialPoint result = ObjectDetailActivity.findObject(s, AppState.getContext());
    	return result;
	}

	public static double getMaxMagnitude() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppState.getContext());
		// No clamping here. An absent key gives "60", and an unparsable string also falls back to
		// 60.0.
		String s = prefs.getString(maxMagnitudeKey, "60");
		Double result;
		try {
			result = Double.valueOf(s);
		}
		catch (NumberFormatException ex) {
			result = 60.0;
		}
    	return result;
	}

	/**
	 * Reads prefs from AppState.getContext() rather than the passed context, and defaults to true,
	 * unlike most other type flags.
	 */
	public static boolean isGcEnabled(Context context, int mode) {
		// Mode 2 selects the second key set; every other mode uses the first.
		String s1 = context.getString(R.string.type_gc);
		if (mode == 2)
			s1 = context.getString(R.string.type_gc2);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppState.getContext());
		// Unlike most type checks, this one defaults to true, so the type counts as enabled until
		// the user turns it off.
		return prefs.getBoolean(s1, true);
	}

	public static boolean isGxyEnabled(Context context, int mode) {
		// Same pattern as isGcEnabled: prefs from AppState.getContext(), key chosen by mode,
		// default true.
		String s1 = context.getString(R.string.type_gxy);
		if (mode == 2)
			s1 = context.getString(R.string.type_gxy2);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppState.getContext());
		return prefs.getBoolean(s1, true);
	}

	public static int getValuePlus3() {
		if (cachedPlus3 != -1)
			return cachedPlus3;
		SharedPreferences settings = loadSettings(AppState.getContext());
		String vk = AppConstants.encodedKeyPlus3;
		String mk = "";
		for (int i = 0; i < vk.length(); i++) {
			mk += (char) ((byte) vk.charAt(i) + 3); 
		}	
		cachedPlus3 = settings.getInt(mk, 0);
		return cachedPlus3;
	}

	/**
	 * From here the type checks read prefs through the passed context and default to false, so
	 * these types stay off until explicitly enabled.
	 */
	public static boolean isGxycldEnabled(Context context, int mode) {
		String s1 = context.getString(R.string.type_gxycld);
		if (mode == 2)
			s1 = context.getString(R.string.type_gxycld2);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean(s1, false);
	}

	public static boolean isHiirgnEnabled(Context context, int mode) {
		String s1 = context.getString(R.string.type_hiirgn);
		if (mode == 2)
			s1 = context.getString(R.string.type_hiirgn2);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean(s1, false);
	}

	public static boolean isNebEnabled(Context context, int mode) {
		String s1 = context.getString(R.string.type_neb);
		if (mode == 2)
			s1 = context.getString(R.string.type_neb2);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean(s1, false);
	}

	public static boolean isOcEnabled(Context context, int mode) {
		String s1 = context.getString(R.string.type_oc);
		if (mode == 2)
			s1 = context.getString(R.string.type_oc2);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean(s1, false);
	}

	public static boolean isOcnebEnabled(Context context, int mode) {
		String s1 = context.getString(R.string.type_ocneb);
		if (mode == 2)
			s1 = context.getString(R.string.type_ocneb2);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean(s1, false);
	}

	public static boolean isPnEnabled(Context context, int mode) {
		String s1 = context.getString(R.string.type_pn);
		if (mode == 2)
			s1 = context.getString(R.string.type_pn2);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean(s1, false);
	}

	public static boolean isSnrEnabled(Context context, int mode) {
		String s1 = context.getString(R.string.type_snr);
		if (mode == 2)
			s1 = context.getString(R.string.type_snr2);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean(s1, false);
	}

	public static boolean isPlanetEnabled(Context context, int mode) {
		String s1 = context.getString(R.string.type_planet);
		if (mode == 2)
			s1 = context.getString(R.string.type_planet2);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean(s1, false);
	}

	public static boolean isStarEnabled(Context context, int mode) {
		String s1 = context.getString(R.string.type_star);
		if (mode == 2)
			s1 = context.getString(R.string.type_star2);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean(s1, false);
	}

	public static boolean isDsEnabled(Context context, int mode) {
		String s1 = context.getString(R.string.type_ds);
		if (mode == 2)
			s1 = context.getString(R.string.type_ds2);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean(s1, false);
	}

	public static boolean isCometEnabled(Context context, int mode) {
		String s1 = context.getString(R.string.type_comet);
		if (mode == 2)
			s1 = context.getString(R.string.type_comet2);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean(s1, false);
	}

	public static boolean isCustomEnabled(Context context, int mode) {
		String s1 = context.getString(R.string.type_custom);
		if (mode == 2)
			s1 = context.getString(R.string.type_custom2);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean(s1, false);
	}

	public static boolean isCgEnabled(Context context, int mode) {
		String s1 = context.getString(R.string.type_cg);
		if (mode == 2)
			s1 = context.getString(R.string.type_cg2);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean(s1, false);
	}

	public static boolean isDnEnabled(Context context, int mode) {
		String s1 = context.getString(R.string.type_dn);
		if (mode == 2)
			s1 = context.getString(R.string.type_dn2);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean(s1, false);
	}

	public static boolean isAstEnabled(Context context, int mode) {
		String s1 = context.getString(R.string.type_ast);
		if (mode == 2)
			s1 = context.getString(R.string.type_ast2);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean(s1, false);
	}

	public static boolean isNgcicSelected() {
		// Catalog selections for NGC/IC and Herschel default to true, matching the defaults
		// getCatalogIds applies to the same resource keys.
		Context context = AppState.getContext();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean(context.getString(R.string.select_catalog_ngcic), true);
	}

	public static boolean isNgcicSelected2() {
		Context context = AppState.getContext();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean(context.getString(R.string.select_catalog_ngcic2), true);
	}

	public static int getValueMinus6() {
		if (cachedMinus6 != -1)
			return cachedMinus6;
		// Same lazy pattern as getValuePlus10, but each char of the key name is shifted down by 6
		// instead of up.
		SharedPreferences settings = loadSettings(AppState.getContext());
		String vk = AppConstants.encodedKeyMinus6;
		String mk = "";
		for (int i = 0; i < vk.length(); i++) {
			mk += (char) ((byte) vk.charAt(i) - 6); 
		}	
		cachedMinus6 = settings.getInt(mk, 0);
		return cachedMinus6;
	}

	public static boolean isHershellSelected() {
		Context context = AppState.getContext();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean(context.getString(R.string.select_catalog_hershell), true);
	}

	public static boolean isHershellSelected2() {
		Context context = AppState.getContext();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean(context.getString(R.string.select_catalog_hershell2), true);
	}

	public static double getMagnitudeFloat() {
		// The value is parsed as a float and widened, so "6.1" is returned as about 6.0999999;
		// absent or unparsable text gives 0 and there is no clamp.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppState.getContext());
		String s = prefs.getString(limitingMagPrefKey, "0");
		float value;
		try {
			value = Float.valueOf(s);
		} catch (NumberFormatException nfe) {
			value = 0;
		}
		return value;
	}

	public static double getMinSeparation(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Absent or unparsable text gives 0; results are held within 0..10000.
		String s = prefs.getString(context.getString(R.string.basic_search_min_sep), "0");
		return AppSettings.parseClamped(s, 0.0, 0.0, 10000.0);
	}

	public static double getMaxSeparation(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Default 1000 within 0..10000, so an unset maximum separation does not restrict the
		// search.
		String s = prefs.getString(context.getString(R.string.basic_search_max_sep), "1000");
		return AppSettings.parseClamped(s, 1000.0, 0.0, 10000.0);
	}

	public static double getMaxMagnitudeSearch(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Default 20, clamped to 0..30.
		String s = prefs.getString(context.getString(R.string.basic_search_max_mag2), "20");
		return AppSettings.parseClamped(s, 20.0, 0.0, 30.0);
	}

	public static boolean isCurrentObjectEnabled() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppState.getContext());
		// Defaults to true when the key was never written.
		return prefs.getBoolean(currentObjectKey, true);
	}

	public static int getValueMinus7() {
		// Minus-7 variant of the cached key-shift lookup; see getValuePlus10.
		if (cachedMinus7 != -1)
			return cachedMinus7;
		SharedPreferences settings = loadSettings(AppState.getContext());
		String vk = AppConstants.encodedKeyMinus7;
		String mk = "";
		for (int i = 0; i < vk.length(); i++) {
			mk += (char) ((byte) vk.charAt(i) - 7); 
		}	
		cachedMinus7 = settings.getInt(mk, 0);
		return cachedMinus7;
	}
	
	public static double getLatitude() {
		// Read from the private settings file. -181 marks "never stored", and any value below -180
		// is replaced by 34, so an out-of-range stored latitude also becomes 34.
		float value = loadSettings(AppState.getContext()).getFloat(AppConstants.LATITUDE, -181);
		if (value < -180f)
			value = 34;
		return value;
	}

	public static double getLongitude() {
		// Same sentinel scheme; a missing longitude becomes -118.
		float value = loadSettings(AppState.getContext()).getFloat(AppConstants.LONGITUDE, -181);
		if (value < -180f)
			value = -118;
		return value;
	}

	public static double getFilterMaxValue() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppState.getContext());
		// An absent key gives "20", but unparsable text gives 0 rather than 20; there is no clamp.
		String s = prefs.getString(filterMaxKey, "20");
		float value;
		try {
			value = Float.valueOf(s);
		} catch (NumberFormatException nfe) {
			value = 0;
		}
		return value;
	}

	public static void loadLimitingMagnitude() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppState.getContext());
		// The key comes from the d_lm resource, not limitingMagPrefKey, and the value is held to
		// 0..8.
		String s = prefs.getString(AppState.getContext().getString(R.string.d_lm), "6");
		limitingMagnitude = AppSettings.parseClamped(s, 6.0, 0.0, 8.0);			
	}

	public static double getLimitingMagnitude() {
		return limitingMagnitude;
	}
	
	public static double getFilterMinValue() {
		// Clamped to 0..5 with default 0.
		return AppSettings.parseClamped(PreferenceManager.getDefaultSharedPreferences(AppState.getContext()).getString(filterMinKey, "0"), 0.0, 0.0, 5.0);
	}

	public static int getFilterType() {
		// Parsed as an int and clamped to 0..2; "1.5" fails Integer.parseInt and gives 0.
		return AppSettings.parseClamped(PreferenceManager.getDefaultSharedPreferences(AppState.getContext()).getString(filterTypeKey, "0"), 0, 0, 2);
	}
	
	public static double getFilterMaxMagnitude() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppState.getContext());
		// Both an absent key and unparsable text give 12; there is no clamp.
		String at = prefs.getString(filterMaxMagnitudeKey, "12");
		float sna;
		try {
			sna = Float.valueOf(at);
		} catch (NumberFormatException evt) {
			sna = 12;
		}
		return sna;
	}
	
	public static boolean isCustomFlag() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppState.getContext());
		// Defaults to false.
		boolean b = prefs.getBoolean(customFlagKey, false);
		return b;
	}

	public static void loadLayerThreshold() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppState.getContext());
		String s = prefs.getString(brightnessPercentKey, "0");
		// Percentage clamped to 0..100 and then inverted before scaling: a stored 20 gives (100 −
		// 20) × 255 / 100 = 204; 0 gives 255 and 100 gives 0.
		int h = AppSettings.parseClamped(s, 0, 0, 100);
		h = 100 - h;
		brightnessLevel = h * 255 / 100;
	}

	public static int getScreenBrightnessLevel() {
		return brightnessLevel;
	}
	
	/**
	 * The real-time flag: the date picker's real-time button and the chart's automatic time.
	 */
	public static boolean isShowLabels() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppState.getContext());
		// Defaults to true when absent.
		return prefs.getBoolean(showLabelsKey, true);
	}

	public static void setNightFlag(boolean value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppState.getContext());
		SharedPreferences.Editor editor = prefs.edit();
		// Writes the same key that isShowLabels reads; commit writes synchronously, so a read
		// right after returns the new value.
		editor.putBoolean(showLabelsKey, value);
		editor.commit();
	}
	
	public static boolean isPrimaryFlag() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppState.getContext());
		// Defaults to true.
		boolean flag = prefs.getBoolean(primaryFlagKey, true);
		return flag;
	}

	public static void setPrimaryFlag(boolean value, Context context) {
		// Uses the passed context, while isPrimaryFlag reads through AppState.getContext(); both
		// resolve to the app's default preferences.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(primaryFlagKey, value);
		editor.commit();
	}

	public static boolean isDssFlag() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppState.getContext());
		// Defaults to true; setDssFlag writes the same key.
		boolean flag = prefs.getBoolean(dssFlagKey, true);
		return flag;
	}

	public static long getUpdateInterval() {
		// Parsed as an int, clamped to 1..100000, then widened to long; absent or bad text gives
		// 30.
		return (long) AppSettings.parseClamped(PreferenceManager.getDefaultSharedPreferences(AppState.getContext()).getString(intervalKey, "30"), 30, 1, 100000);
	}

	public static void setDssFlag(boolean value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppState.getContext());
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(dssFlagKey, value);
		editor.commit();
	}

	public static boolean isExtraOption() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppState.getContext());
		// Defaults to false.
		boolean flag = prefs.getBoolean(extraOptionKey, false);
		return flag;
	}

	public static boolean isAlternateOption() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppState.getContext());
		return prefs.getBoolean(alternateOptionKey, false);
	}

	public static float getScreenBrightness() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppState.getContext());
		// When dimming is on, 0.04 is returned; otherwise the stored value, -1 until
		// setScreenBrightnessValue runs.
		boolean dim = prefs.getBoolean(dimScreenKey, false);
		float f;
		if (dim)
			f = 0.04f;
		else
			f = getStoredBrightness();
		return f;
	}
	
	public static float getStoredBrightness() {
		return storedBrightness;
	}
		
	public static void setScreenBrightnessValue(float brightness) {
		// Only updates the static field; windows pick it up the next time a theme method copies
		// getScreenBrightness into their attributes.
		storedBrightness = brightness;
	}

	public static boolean isAuxFlagEnabled() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppState.getContext());
		// Defaults to false.
		boolean flag = prefs.getBoolean(auxFlagKey, false);
		return flag;
	}

	/**
	 * Each color is written only when its key is absent, unless overwrite is true. limeColorKey
	 * and darkGreenColorKey appear twice. Without overwrite, the first value wins because the
	 * second call sees the key present. With overwrite, the later value wins; both calls for each
	 * key carry the same value. Prefs come from AppState.getContext(); the context argument is
	 * used only to look up resource keys.
	 */
	protected static void applyColorDefaults(boolean overwrite, Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppState.getContext());
		
		setColorIfAbsent(prefs, lavenderColorKey, 0xB0F0F0FF, overwrite);
		setColorIfAbsent(prefs, greenColorKey, 0x7000FF00, overwrite);
		setColorIfAbsent(prefs, faintCyanColorKey, 0x4000FFFF, overwrite);
		setColorIfAbsent(prefs, cyanColorKey, 0x8000FFFF, overwrite);
		setColorIfAbsent(prefs, aquaColorKey, 0x8000FFFF, overwrite);
		setColorIfAbsent(prefs, faintRedColorKey, 0x60FF0000, overwrite);
		setColorIfAbsent(prefs, redColorKey, 0x90FF0000, overwrite);
		setColorIfAbsent(prefs, limeColorKey, 0x7000FF00, overwrite);
		setColorIfAbsent(prefs, vermilionColorKey, 0x40FF4100, overwrite);
		setColorIfAbsent(prefs, tealColorKey, 0x8000FFFF, overwrite);
		setColorIfAbsent(prefs, limeColorKey, 0x7000FF00, overwrite);
		setColorIfAbsent(prefs, greyColorKey, 0x80FFFFFF, overwrite);
		setColorIfAbsent(prefs, whiteColorKey, 0xFFFFFFFF, overwrite);
		// The two resource-keyed colors take the current static fields, so any earlier assignment
		// to conBoundaryColor or milkyWayColor changes the default written here.
		setColorIfAbsent(prefs, context.getString(R.string.color_con_boundary), conBoundaryColor, overwrite);
		setColorIfAbsent(prefs, context.getString(R.string.color_milky_way), milkyWayColor, overwrite);
		setColorIfAbsent(prefs, magentaColorKey, 0xA0FF00FF, overwrite);
		setColorIfAbsent(prefs, pinkColorKey, 0xA0FF00FF, overwrite);
		setColorIfAbsent(prefs, skyBlueColorKey, 0xC033CCFF, overwrite);
		setColorIfAbsent(prefs, blueColorKey, 0xC00000FF, overwrite);
		setColorIfAbsent(prefs, goldColorKey, 0xD0F0C000, overwrite);
		setColorIfAbsent(prefs, crimsonColorKey, 0xA0DF0000, overwrite);
		setColorIfAbsent(prefs, scarletColorKey, 0xA0FF0000, overwrite);
		setColorIfAbsent(prefs, darkGreenColorKey, 0xA0008F00, overwrite);
		setColorIfAbsent(prefs, amberColorKey, 0x90FFB000, overwrite);
		setColorIfAbsent(prefs, azureColorKey, 0xC00090FF, overwrite);
		setColorIfAbsent(prefs, darkGreenColorKey, 0xA0008F00, overwrite);
		setColorIfAbsent(prefs, rubyColorKey, 0xD0FF0000, overwrite);
		setColorIfAbsent(prefs, brightWhiteColorKey, 0xFFFFFFFF, overwrite);
		
		// Night versions use the resource key with "i" prepended, with their own colors.
		setColorIfAbsent(prefs, "i" + context.getString(R.string.color_con_boundary), nightConBoundaryColor, overwrite);
		setColorIfAbsent(prefs, "i" + context.getString(R.string.color_milky_way), nightMilkyWayColor, overwrite);	

	}

	public static void registerPreferenceDefaults(Context context) {
		// Each entry pairs a resource key with a value. The eyepieces key appears twice with the
		// same 112, so the second write has no effect.
		IntPair[] presets = {
				new IntPair(R.string.ncolor_star, 144),
				new IntPair(R.string.ncolor_planet, 144),
				new IntPair(R.string.ncolor_object, 176),
				new IntPair(R.string.ncolor_grid, 80),
				new IntPair(R.string.ncolor_horizon, 128),
				new IntPair(R.string.ncolor_labels, 144),
				new IntPair(R.string.ncolor_eyepieces, 112),
				new IntPair(R.string.ncolor_crossmarker, 144),
				new IntPair(R.string.ncolor_constellations, 112),
				new IntPair(R.string.ncolor_telrad, 80),
				new IntPair(R.string.ncolor_user_horizon, 128),
				new IntPair(R.string.ncolor_con_boundary, 96),
				new IntPair(R.string.ncolor_milky_way, 176),
				new IntPair(R.string.ncolor_eyepieces, 112)
		};
		Editor edit = PreferenceManager.
				getDefaultSharedPreferences(context).edit();
		for (IntPair preset : presets) {
			// Values are stored as decimal strings, and each call overwrites them whether or not
			// the user changed them.
			edit.putString(context.getString(preset.x), "" + preset.y);
		}
		edit.commit();
	}

	private static void setColorIfAbsent(SharedPreferences prefs, String key, int color, boolean overwrite) {
		// Writes when the key is absent or overwrite is true. Each write is committed on its own,
		// one synchronous disk write per color.
		if (!prefs.contains(key) || overwrite) {
			Editor editor = prefs.edit();
			editor.putInt(key, color);
			editor.commit();
		}
	}

	public static void setCacheTimestamp(long cacheTimestamp) {
		AppSettings.cacheTimestamp = cacheTimestamp;
	}
	
	public static long getCacheTimestamp() {
		return cacheTimestamp;
	}

	public static void resetSkinVariant() {
		skinVariantCounter = 0;
	}
	
	public static int getSkinVariantCounter() {
		return skinVariantCounter;
	}

	public static boolean applyNightTheme(Activity activity) {
		// Must run before the activity's content view is set: the theme has to be in place before
		// views inflate, and requestWindowFeature must precede setContentView.
		boolean night = isNightMode();
		if (night)
			activity.setTheme(R.style.SkinSky_Night);
		else
			activity.setTheme(R.style.SkinSky_Day);
		if (isFullscreenEnabled()) {
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// Copies the brightness into the window; -1 keeps the system brightness and 0.04 dims the
		// screen.
		lp.screenBrightness = AppSettings.getScreenBrightness();
		activity.getWindow().setAttributes(lp);

		return night;
	}

	public static boolean isFullscreenEnabled(){
		// Night mode defaults to fullscreen when unset, and day mode defaults to windowed.
		if (AppSettings.isNightMode())
			return PreferenceManager.getDefaultSharedPreferences
					(AppState.getContext()).getBoolean(fullscreenNightKey, true);
		return PreferenceManager.getDefaultSharedPreferences
				(AppState.getContext()).getBoolean(fullscreenDayKey, false);		
	}

	public static boolean applyListTheme(Activity activity) {
		boolean night = isNightMode();
		// Night mode is always fullscreen on list screens regardless of stored flags; day and
		// AMOLED screens use only the day fullscreen flag.
		if (night) {
			activity.setTheme(R.style.SkinList_Night);
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		else if (isAmoledMode()) {
			activity.setTheme(R.style.SkinList_Onyx);
			if (PreferenceManager.getDefaultSharedPreferences
					(AppState.getContext()).getBoolean(fullscreenDayKey, false))
				activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		else {
			activity.setTheme(R.style.SkinList_Day);
			if (PreferenceManager.getDefaultSharedPreferences
					(AppState.getContext()).getBoolean(fullscreenDayKey, false))
				activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.screenBrightness = AppSettings.getScreenBrightness();
		activity.getWindow().setAttributes(lp);
		// Theming a list screen re-arms the one-time night warning in showNightWarning.
		resetNightWarning();

		return night;
	}

	public static int getRepeatCount() {
		String s = PreferenceManager.getDefaultSharedPreferences(AppState.getContext()).getString(repeatCountKey, "3");
		// Default 3, clamped to 1..10; non-integer text gives 3.
		return parseClamped(s, 3, 1, 10);
	}

	public static double getStepFraction() {
		String s = PreferenceManager.getDefaultSharedPreferences(AppState.getContext()).getString(stepFractionKey, "0.2");
		// Default 0.2, clamped to 0.1..0.5.
		return parseClamped(s, 0.2, 0.1, 0.5);
	}

	public static double getFineStep() {
		String s = PreferenceManager.getDefaultSharedPreferences(AppState.getContext()).getString(fineStepKey, "0.1");
		// Default 0.1, clamped to 0.01..1.0.
		return parseClamped(s, 0.1, 0.01, 1.0);
	}

	public static boolean isAutoOptionEnabled() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppState.getContext());
		// Defaults to true.
		return prefs.getBoolean(autoOptionKey, true);
	}

	public static double getRotationAngle() {
		String s = PreferenceManager.getDefaultSharedPreferences(AppState.getContext()).getString(rotationAngleKey, "0.0");
		// Default 0, clamped to 0..360.
		return parseClamped(s, 0.0, 0.0, 360.0);
	}

	public static void loadSearchSettings() {
		// Fills the four cached search values in one pass; getSearchFov and the others return
		// stale values until this runs again.
		searchEnabled = PreferenceManager.getDefaultSharedPreferences(AppState.getContext()).getBoolean(searchEnabledKey, true);
		searchScale = parseClamped(PreferenceManager.getDefaultSharedPreferences(AppState.getContext()).getString(searchScaleKey, "1.0"), 1f, 0.1f, 10f);
		// With the key absent, "90" is parsed and kept, since it lies inside 0.01..100; the 5 is
		// used only when the stored text cannot be parsed.
		searchFov = parseClamped(PreferenceManager.getDefaultSharedPreferences(AppState.getContext()).getString(searchFovKey, "90"), 5f, 0.01f, 100f);
		// The key comes from the d_dso__dim resource; the value is held to 0..100 with default 1.
		dsoDimFactor = parseClamped(PreferenceManager.getDefaultSharedPreferences(AppState.getContext()).getString(AppState.getContext().getString(R.string.d_dso__dim), "1"), 1f, 0f, 100f);
	}
	
	public static boolean isSearchEnabled() {
		return searchEnabled;
	}
	
	public static float getSearchScale() {
		return searchScale;
	}
	
	public static double getSearchFov() {
		return searchFov;
	}

	public static float getDsoDimFactor() {
		return dsoDimFactor;
	}

	public static int parseClamped(String s, int def, int min, int max) {
		// Parse failures keep the default, and the default is still clamped. For "abc" with
		// default 3 in 1..10 the result is 3, and "50" gives 10.
		int value = def;
		try {
			value = Integer.parseInt(s);
		}
		catch (Exception ex) {
		}		
		if (value < min)
			value = min;
		else if (value > max)
			value = max;
		
		return value;
	}
	
	public static float parseClamped(String s, float def, float min, float max) {
		// Same rule for floats. "NaN" parses to NaN, which fails both comparisons and is returned
		// unclamped.
		float value = def;
		try {
			value = Float.parseFloat(s);
		}
		catch (Exception ex) {
		}		
		if (value < min)
			value = min;
		else if (value > max)
			value = max;
		
		return value;
	}

	public static double parseClamped(String s, double def, double min, double max) {
		// Double version of the same rule, with the same NaN behaviour.
		double value = def;
		try {
			value = Double.parseDouble(s);
		}
		catch (Exception ex) {
		}		
		if (value < min)
			value = min;
		else if (value > max)
			value = max;
		
		return value;
	}

	public static void saveObjectList(ArrayList objects) {
		
		// The key depends on skinVariantCounter, so saving and loading must happen under the same
		// counter value to use the same entry.
		String sec = AppSettings.objectListKey;
		
		if (AppSettings.getSkinVariantCounter() == 1)
			sec = AppSettings.objectListAltKey;
		
		String nmf = "";
		// The raw list is cast to hold IntTriple. Each triple becomes three space-separated ints
		// ending in ';', so (1,2,3) and (4,5,6) give "1 2 3;4 5 6;".
		for (IntTriple ref : (ArrayList<IntTriple>) objects) {
			nmf += ref.valueA + " " + ref.valueB + " " + ref.valueC + ";";
		}
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppState.getContext());
		Editor edit = prefs.edit();
		
		edit.putString(sec, nmf);
		edit.commit();
	}
	
	public static String loadObjectListString() {
		
		String sec = AppSettings.objectListKey;
		
		if (AppSettings.getSkinVariantCounter() == 1)
			sec = AppSettings.objectListAltKey;
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppState.getContext());
		String actionObjects = prefs.getString(sec, "");
		
		// An empty or absent entry is returned as null, so callers must test for null rather than
		// for "".
		if (actionObjects.equals(""))
			actionObjects = null;
		
		return actionObjects;		
	}	

	public static boolean isListOptionEnabled() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppState.getContext());
		boolean enabled = prefs.getBoolean(listOptionKey, true);
		return enabled;
	}
	
	public static void setNightSkin(boolean value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppState.getContext());
		Editor editor = prefs.edit();
		// Writes the key isNightMode reads; the theme methods pick it up on their next call.
		editor.putBoolean(nightModeKey, value);
		editor.commit();
	}
	
	public static void reloadUserHorizon() {
		// The horizon path is loaded first, then the cached line width is refreshed.
		HorizonPathBuilder.load();
		loadUhorWidth();
	}

	public static String getUhorName() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppState.getContext());
		String str = prefs.getString(AppState.getContext().getString(R.string.t_uhor_name), "");
		return str;
	}

	public static boolean isUhorFill() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppState.getContext());
		boolean b = prefs.getBoolean(AppState.getContext().getString(R.string.uhorfill), false);
		return b;
	}

	public static void setUhorName(String name) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppState.getContext());
		Editor editor = prefs.edit();
		editor.putString(AppState.getContext().getString(R.string.t_uhor_name), name);
		editor.commit();
	}

	public static float getUhorStep() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppState.getContext());
		// Uses a literal key rather than a decoded constant; the value is clamped to 1..45 with
		// default 5.
		String s = prefs.getString("d_uhor__step", "5");
		float us = parseClamped(s, 5f, 1f, 45f);			
		return us;
	}

	public static int getUhorWidth() {
		return uhorWidth;
	}

	public static void loadUhorWidth() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppState.getContext());
		String s = prefs.getString("d_uhor__width", "5");
		// Cached for getUhorWidth, clamped to 1..30 with default 5.
		uhorWidth = AppSettings.parseClamped(s, 5, 1, 30);			
	}

	public static void loadColorStops() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppState.getContext());
		String s = prefs.getString(colorStopFirstKey, "0.5");
		// Each stop is clamped to 0.01..60, so a stored 0 becomes 0.01.
		colorStops[0] = parseClamped(s, 0.5f, 0.01f, 60f);			

		s = prefs.getString(colorStopSecondKey, "2");
		colorStops[1] = parseClamped(s, 2f, 0.01f, 60f);			

		s = prefs.getString(colorStopThirdKey, "4");
		colorStops[2] = parseClamped(s, 4f, 0.01f, 60f);			

		s = prefs.getString(colorStopAngleKey, "0.5");
		// With the key absent, "0.5" is parsed and kept; only unparsable text falls back to 0. The
		// range is -360..360.
		colorStops[3] = parseClamped(s, 0f, -360f, 360f);			

		s = prefs.getString(colorStopWidthKey, "4");
		// Width default 4, clamped to 0..15.
		colorStops[4] = parseClamped(s, 4f, 0f, 15f);			
	}

	public static void setObjectMapper(ObjectFunction mapper) {
		objectMapper = mapper;
	}

	public static float getColorStop(int i) {
		// Valid indices are 0..4; anything else throws ArrayIndexOutOfBoundsException.
		return colorStops[i];
	}
    
	public static Object applyMapper(Object arg) {
		Object result = null;
		if (objectMapper != null)
			result = objectMapper.apply(arg);
		return result;
	}

	public static int getLimitCount() {
		// Default 3000, clamped to 1..100000.
		return AppSettings.parseClamped(PreferenceManager
				.getDefaultSharedPreferences(AppState.getContext())
				.getString(limitCountKey, "3000"), 3000, 1, 100000);
	}
	
	public static CustomField getBytesEntry() {
		SharedPreferences settings = loadSettings(AppState.getContext());
		// Reads an index from the private file; -1, the default, means no entry and yields null.
		// Otherwise the index must lie within registry list 3.
		int k = settings.getInt(AppConstants.selectedEntryIndexKey, -1);
		CustomField pentry = null;
		if (k > -1) {
			SortableList list = ListRegistry.getInstance().getList(3);
			pentry = (CustomField) list.get(k);
		}
		return pentry;
	}

	public static String getSearchNameStart(Context context) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		// Empty when unset; buildSummaryString appends "*" after a non-empty value.
		String s = settings.getString(context.getString(R.string.basic_search_name_start), "");
		return s;
	}

	public static boolean isExtendedFlag() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppState.getContext());
		// Defaults to false.
		boolean flag = prefs.getBoolean(extendedFlagKey, false);
		return flag;
	}

	public static String getConstellationLabel(Context context) {
		// loadSettingString returns the stored bit string hex-decoded; an empty or absent value
		// means every constellation.
		String s = AppSettings.loadSettingString(context, AppConstants.constellationSelectionKey, "");
		String sre = "";
		String str = "";
		if (sre.equals(s))
			str = context.getString(R.string.all_constellations);
		else {
			boolean[] selected = bitStringToBooleans(s);
			// Bit i maps to constellationNames[i + 1]. For "0101", entries 2 and 4 are listed,
			// joined by ", " with the trailing separator cut off.
			for (int i = 0; i < selected.length; i++) {
				if (selected[i])
					sre += AppConstants.constellationNames[i + 1] + ", ";
			}
			// A bit string with no '1' also falls back to the "all constellations" text.
			if (!"".equals(sre)) {
				str = sre.substring(0, sre.length() - 2);
			}
			else
				str = context.getString(R.string.all_constellations);
		}
		return str;
	}

	public static String buildSummaryString(Context context, List list) {
		double floatLM = getMagnitudeFloat();
		// Builds a one-line summary: limiting magnitude, then a filter term that depends on the
		// type (type 2 adds none), constellations unless all, the limit value, and a name prefix
		// if set.
		String str = limitingMagLabel
				+ (String.format(Locale.US,"%.1f", Double.valueOf(floatLM)) + "; ");
		
		switch(AppSettings.getFilterType()) {
		case 0:
			double db = AppSettings.getFilterMinValue();
			str = str + (detectionLimitLabel + String.format(Locale.US,"%.1f", Double.valueOf(db)) + "; ");
			break;
			
		case 1:
			double maxMag = AppSettings.getFilterMaxMagnitude();
			str = str + (magnitudeLabel + String.format(Locale.US,"%.1f", Double.valueOf(maxMag)) + "; ");
			break;
		}
		String constsString = getConstellationLabel(context);
		// Compared against the same resource text getConstellationLabel returns for "all", so that
		// case adds nothing.
		if (!constsString.equals(context.getString(R.string.all_constellations)))
			str += constellationLabel + constsString + "; ";
		double limitVal = getFilterMaxValue();
		str += limitLabel + (String.format(Locale.US,"%.1f", Double.valueOf(limitVal)));
		String nameStart = AppSettings.getSearchNameStart(context);
		if (!"".equals(nameStart) )
			str += (";" + nameStart + "*");

		// separation limits only apply when a double-star catalog is searched
		boolean flag = false;
		Iterator iterator = list.iterator();
		// The list must contain Integer catalog ids; 71 and 31 are the ids catalogIdFor gives the
		// bright double-star and WDS selections.
		while (iterator.hasNext()) {
			int catalog = (Integer) iterator.next();
			if (catalog == 71 || catalog == 31) {
				flag = true;
				break;
			}
		}
		if (flag) {
			double minSeparation = AppSettings.getMinSeparation(context);
			double maxSeparation = AppSettings.getMaxSeparation(context);
			double maxMagnitude = AppSettings.getMaxMagnitudeSearch(context);
			// The three separation and magnitude terms are appended in a fixed order, each
			// formatted to one decimal place.
			str += (minSepLabel + String.format(Locale.US,"%.1f", Double.valueOf(minSeparation)) + 
					maxSepLabel + String.format(Locale.US,"%.1f", Double.valueOf(maxSeparation)) + 
					maxMagLabel + String.format(Locale.US,"%.1f", Double.valueOf(maxMagnitude)));
		}
		return str;
	}

	public static void loadSkyFromPrefs() {
    	// Copies the stored flag, default true, into AppState.launchFlag; later changes reach
    	// AppState only when this runs again.
    	AppState.launchFlag = PreferenceManager.getDefaultSharedPreferences(AppState.getContext())
    			.getBoolean(launchFlagKey, true);
	}

 	public static boolean isSecondaryFlagEnabled() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences
				(AppState.getContext());
		// Defaults to false.
		boolean flag = prefs.getBoolean(secondaryFlagKey, false);
		return flag;
 	}

	public static void toggleBooleanPref(String control) {
 		// An absent key counts as false, so the first toggle stores true.
 		boolean current = PreferenceManager.getDefaultSharedPreferences
 				(AppState.getContext()).getBoolean(control, false);
 		Editor prefs = PreferenceManager.getDefaultSharedPreferences
 				(AppState.getContext()).edit();
 		prefs.putBoolean(control, current == false);
 		prefs.commit();
	}

	public static boolean isEpsonEnabled(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Defaults to true.
		return prefs.getBoolean(context.getString(R.string.epson), true);
	}

	public static boolean showNightWarning(Context context) {
		boolean result = false;
		// Shows the dialog only in night mode and only once until resetNightWarning. A true result
		// tells the caller the warning was just shown.
		if (isNightMode() && !nightWarningShown) {
			nightWarningShown = true;
			InputDialog dlg = InputDialog.createTimedDialogFromRes
					(context, R.string.nightmode_warning_while_using_share_command_your_dark_adaptation_night_vision_might_be_affected_click_the_command_again_if_you_are_ok_with_that_ , 0);
			dlg.show();
			result = true;
		}
		return result;
	}

	public static void resetNightWarning() {
		nightWarningShown = false;
	}

	public static int getSiteValue() {
		return siteValue;
	}

	public static void loadSiteValue() {
		// Default 20, clamped to 0..100; cached for getSiteValue.
		siteValue = AppSettings.parseClamped(PreferenceManager.getDefaultSharedPreferences(AppState.getContext()).getString(siteKey, "20"), 20, 0, 100);
	}

	public static void loadObjectSelection(Context context) {
		// Registry list 4 is cleared and refilled from DsoItemSource on every call, so its
		// contents always come from that source.
		SortableList list = ListRegistry.getInstance().getList(4);
		list.clear();
		list.addAll(new DsoItemSource());
		
		SharedPreferences pfs = PreferenceManager.getDefaultSharedPreferences(AppState.getContext());	
		// "e" marks "nothing stored" and becomes -1; other text is parsed and clamped to -1..1000.
		String sig = pfs.getString(selectedItemKey, "e");
		int selectedRowId;
		if (sig.contentEquals("e"))
			selectedRowId = -1;
		else
			selectedRowId = AppSettings.parseClamped(sig, -1, -1, 1000);
		
		ItemRecord item0 = null;
		if (list.size() > 0) {
			Iterator j = list.iterator();
			item0 = (ItemRecord) j.next();
			if (selectedRowId != -1) {
				ItemRecord item = item0;
				// The loop stops at the matching rowId or at the last item. If no item matches,
				// the check below fails and item0 stays the first item, so an id of 7 with rows 1,
				// 2 and 3 selects row 1.
				while (item.rowId != selectedRowId && j.hasNext()) {
					item = (ItemRecord) j.next();
				}
				if (item == null || item.rowId == selectedRowId)
					item0 = item;
			}
		}
		else
			item0 = new ItemRecord(-1, context.getString(R.string.default2), 180, 1800, 75, -1, defaultItemNotes); 
			
		setCurrentItem(item0);
	}
	
	public static void setCurrentItem(ItemRecord obj) {
		// currentItem is assigned before loadPlanetTerms because that method reads
		// currentItem.count.
		currentItem = new ItemRecord(obj.toBundle());
		loadPlanetTerms();
		
		SharedPreferences fs = PreferenceManager.getDefaultSharedPreferences(AppState.getContext());
		Editor edit = fs.edit();
		// The rowId is persisted so the next loadObjectSelection selects the same item.
		edit.putString(selectedItemKey, "" + currentItem.rowId);
		edit.commit();
	}

	public static ItemRecord getCurrentItem() {
		return currentItem;
	}
	
	/**
	 * Collects every catalog entry whose comma-separated constellation field lists
	 * currentItem.count, so currentItem must be set first. If an entry lists the same number
	 * twice, it is added twice. An empty token stops the scan of that entry, so for ",5" the 5 is
	 * never checked. When nothing matches, the first entry is used, or else a built default;
	 * either way the count is at least 1 afterwards.
	 */
	public static void loadPlanetTerms() {
		// A fresh store keyed by catalogListKey is built, cleared and refilled from
		// CatalogItemSource on every call; the matches are then collected into the shared
		// catalogEntries.
		SortableList list = new ObjectListStore(catalogListKey, UserObject.class);
		list.clear();
		list.addAll(new CatalogItemSource());
		catalogEntries.clear();
		UserObject first = null;
		for (Object obj : list) {
			UserObject plnt = (UserObject) obj;
			if (first == null)
				first = plnt;
			// Constellation text such as "3,7" is split on commas; with currentItem.count 7 the
			// second token matches and the entry is added once.
			String[] ids = plnt.constellation.split("[,]");
			for (String s : ids) {
				if (s.length() == 0)
					break;
				// Unparsable tokens become -2; numbers are clamped to -2..10000.
				int id = AppSettings.parseClamped(s, -2, -2, 10000);
				if (id == currentItem.count)
					catalogEntries.add(plnt);
			}		
		}
		catalogEntryCount = catalogEntries.size();
		if (catalogEntryCount == 0) {
			if (first != null)
				catalogEntries.add(first);
			else
				catalogEntries.add(new UserObject(-1, defaultEntryName, 26.0, 60.0, "" + currentItem.count, ""));
			// The count is set to 1 by hand, matching the single fallback entry just added.
			catalogEntryCount = 1;
		}
		
	}
	
	public static int getCatalogEntryCount() {
		return catalogEntryCount;
	}

	public static double getPlanetDistance(int j) {
		// Beyond the matched entries the value falls back to 33 / (j + 1), for example 33 for j =
		// 0 and 11 for j = 2.
		return (catalogEntryCount > j ? ((UserObject) catalogEntries.get(j)).ra : 33.0 / (j + 1.0));
	}

	public static boolean isLargeFov(double fov) {
		return fov > 1000.0;
	}

	public static double getPlanetScale(int j) {
		// Default 1 / (j + 1) for indices past the matches. A match gives dec × ra /
		// currentItem.height, for example 20 × 30 / 600 = 1.0.
		double scale = 1.0 / (j + 1.0);
		if (catalogEntryCount > j) {
			UserObject plnt = (UserObject) catalogEntries.get(j); 
			scale = plnt.dec * plnt.ra / currentItem.height;
		}
		return scale;
	}

	public static UserObject getPlanetEntry(int j) {
		UserObject plnt = null;
		// Checks the list size directly, which equals catalogEntryCount once loadPlanetTerms has
		// run; out-of-range indices give null.
		if (j < catalogEntries.size())
			plnt = (UserObject) catalogEntries.get(j);
		return plnt;
	}

	public static String getCurrentItemName() {
		return currentItem.name;
	}

	public static double getCurrentItemHeight() {
		return currentItem.height;
	}

	public static double getCurrentItemWidth() {
		return currentItem.width;
	}

	public static double getCurrentItemSpacing() {
		return currentItem.extra;
	}

	public static int getCurrentItemRowId() {
		return currentItem.rowId;
	}
	
	public static int getCurrentItemKeyNumber() {
		return currentItem.count;
	}

	public static boolean isDisplayFlagEnabled() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppState.getContext());
		boolean flag = prefs.getBoolean(displayFlagKey, true);
		return flag;
	}

	public static boolean isLayerVisible() {
		return layerVisible;
	}
	
	public static void loadLayerVisibility() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(
				AppState.getContext());
		// Cached for isLayerVisible, default false.
		layerVisible = prefs.getBoolean(
				AppState.getContext().getString(R.string.layer_vis), 
				false);
	}

	public static double getLayerThreshold() {
		return layerThreshold;
	}

	public static void loadLayerThresholdValue() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppState.getContext());
		String s = prefs.getString(AppState.getContext().getString(R.string.layer_vis_threshold), "1");
		// With the key absent, "1" is parsed and kept; unparsable text gives 0. The value is
		// clamped to 0..5.
		layerThreshold = AppSettings.parseClamped(s, 0.0, 0.0, 5.0);			
	}

	public static void setSkinVariant(int variant) {
		// Variant 0 stores one code and any other variant stores another, both as ints in the
		// private file through setPref.
		if (variant == 0)
			AppSettings.setPref(AppConstants.skinVariantKey, 2899, AppState.getContext());
		else
			AppSettings.setPref(AppConstants.skinVariantKey, 2045, AppState.getContext());
	}

    public static boolean isOptionFlagEnabled() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppState.getContext());
		// Defaults to false.
		boolean flag = prefs.getBoolean(optionFlagKey, false);
		return flag;
	}

	public static boolean isFeatureFlagEnabled() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppState.getContext());
		// Defaults to true.
		boolean flag = prefs.getBoolean(featureFlagKey, true);
		return flag;
	}

	public static boolean isPgclayerEnabled() {
		Context context = AppState.getContext();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Defaults to true.
		return prefs.getBoolean(context.getString(R.string.pgclayer), true);
	}

	public static boolean isDssKeyEnabled() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppState.getContext());
		// Defaults to true.
		boolean enabled = prefs.getBoolean(dssEnabledKey, true);
		return enabled;
	}

	/**
	 * Shows or hides the DSS images on the chart (the key isDssKeyEnabled reads).
	 */
	public static void setDownloadEnabled(boolean value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppState.getContext());
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(dssEnabledKey, value);
		editor.commit();
	}

	public static boolean isSkinDayMode() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppState.getContext());
		// Defaults to false.
		boolean flag = prefs.getBoolean(skinDayKey, false);
		return flag;
	}

	public static int getValueMinus5() {
		// Minus-5 variant of the cached key-shift lookup; see getValuePlus10.
		if (cachedMinus5 != -1)
			return cachedMinus5;
		SharedPreferences settings = loadSettings(AppState.getContext());
		String vk = AppConstants.encodedKeyMinus5;
		String mk = "";
		for (int i = 0; i < vk.length(); i++) {
			mk += (char) ((byte) vk.charAt(i) - 5); 
		}	
		cachedMinus5 = settings.getInt(mk, 0);
		return cachedMinus5;
	}
	
	public static SharedPreferences loadSettings(Context context) {
		// The private file named by AppConstants.settingsFileName, separate from the default
		// preferences most getters use.
		return context.getSharedPreferences(AppConstants.settingsFileName, 
				android.content.Context.MODE_PRIVATE);
	}

	/**
	 * The private settings file that setPref writes, as loadSettings returns it.
	 */
	public static SharedPreferences getPrefs(Context context) {
		return loadSettings(context);
	}

	/**
	 * Same as getPrefs. Static, so unlike Activity.getPreferences(int) it needs no activity.
	 */
	public static SharedPreferences getPreferences(Context context) {
		return loadSettings(context);
	}
	
	public static String loadSettingString(Context context, String key, String def) {
		// Opens the same private file as loadSettings.
		SharedPreferences sp = context.getSharedPreferences(AppConstants.settingsFileName, 
				android.content.Context.MODE_PRIVATE);
		String str = sp.getString(key, def);
		// Only values that differ from the default are hex-decoded; a stored hex string that
		// equals the default text is returned undecoded.
		if (!def.equals(str)) {
			str = fromHexString(str);
		}
		return str;
	}
	
	public static boolean loadSettingBoolean(Context context, String key, boolean def) {
		SharedPreferences sp = context.getSharedPreferences(AppConstants.settingsFileName,
				android.content.Context.MODE_PRIVATE);
		// Booleans are stored as-is by setPref, so no decoding is needed.
		Boolean b = sp.getBoolean(key, def);
		return b;
	}
	
	public static void setPref(String key, Object value, Context context) {
		// Each branch commits on its own. A value of any other type writes nothing.
		Editor prefs = context.getSharedPreferences(
				AppConstants.settingsFileName, android.content.Context.MODE_PRIVATE).edit();
		if (value instanceof Integer) {
			prefs.putInt(key, (Integer) value).commit();
		}
		else if (value instanceof String) {
			// Strings are hex-encoded, so they must be read back through loadSettingString to get
			// the original text.
			String ss = toHexString((String) value);
			prefs.putString(key, ss).commit();
		}
		else if (value instanceof Boolean) {
			prefs.putBoolean(key, (Boolean) value).commit();
		}
		else if (value instanceof Float) {
			prefs.putFloat(key, (Float) value).commit();
		}
		else if (value instanceof Double) {
			// Doubles are narrowed to float before storing, so precision beyond float is lost.
			prefs.putFloat(key, ((Double) value).floatValue()).commit();
		}
		else if (value instanceof Long) {
			prefs.putLong(key, ((Long)value).longValue()).commit();
		}
		else if (value instanceof CacheSource) {
			byte[] barr;
			PolylineLayer rs;
			// PolylineLayer values store only the header bytes; other CacheSource values store
			// their full payload.
			if (value instanceof PolylineLayer) {
				rs = (PolylineLayer) value;
				barr = rs.toBytesHeaderOnly();
			}
			else
				barr = ((CacheSource) value).payload();
			StringBuilder sb1 = new StringBuilder();
			for (byte b : barr) {
				sb1.append((char) b);
			}
			// Two entries in registry list 10 carry the key with suffixes: one holds the bytes,
			// the other the type code that loadCacheSource needs to rebuild the object.
			ShItem pentry = new ShItem(key + bytesSuffix, barr);
			ShItem pentry2 = new ShItem(key + intsSuffix, ((CacheSource) value).getTypeCode());
			saveEntry(pentry);
			saveEntry(pentry2);
			
			// Persists registry list 10 after both entries are in place.
			new DatabaseInitializer(context).saveList(10);
		}
	}
	
	public static void removePref(String key, Context context) {
		// Removes the key from the private file only; the default preferences are untouched.
		context.getSharedPreferences(AppConstants.settingsFileName, android.content.Context.MODE_PRIVATE).
				edit().remove(key).commit();
	}
	
	// encodes the string's bytes as two lowercase hex digits each
	public static String toHexString(String str)  {
		// Uses the platform default charset. Negative bytes are shifted into 0..255, so byte -1
		// becomes "ff", and "abc" becomes "616263".
		byte[] bytes = str.getBytes();
		String ss = "";
		for (int b : bytes) {
			if (b < 0)
				b += 256;
			String s1 = Integer.toHexString(b);
			if (s1.length() == 1)
				s1 = "0" + s1;
			ss += s1;
		}
		return ss;
	}
	
	// reverses toHexString; returns an empty string on malformed input
	public static String fromHexString(String str) {
		String res = "";
		try {
			// Chars are consumed in pairs, so "616263" gives "abc". With odd length the last lone
			// char is dropped, and any non-hex pair makes the whole result empty.
			char buf[] = str.toCharArray();
			String s = "";
			boolean first = true;
			byte[] lb = new byte[buf.length / 2];
			int v = 0;
			for (char cg : buf) {
				if (first) {
					s = "" + cg;
					first = false;
				}
				else {
					s += cg;
					int i2 = Integer.parseInt(s, 16);
					lb[v++] = (byte) i2;
					first = true;
				}
			}
			res = new String(lb);
		} catch (Exception ex) {}
		return res;
	}

	public static String booleansToBitString(boolean[] flags) {
		// One char per flag: {true, false, true} gives "101". getConstellationLabel reads strings
		// of this form.
		String bitString = "";
		for (int i = 0; i < flags.length; i++) {
			if (flags[i])
				bitString += "1";
			else
				bitString += "0";
		}
		return bitString;
	}

	public static boolean[] bitStringToBooleans(String bitStr) {
		// Any char other than '1' gives false, so "1x1" gives {true, false, true}.
		boolean[] bools = new boolean[bitStr.length()];
		for (int i = 0; i < bitStr.length(); i++) {
			if (bitStr.charAt(i) == '1')
				bools[i] = true;
			else
				bools[i] = false;
		}
		return bools;
	}

	private static void saveEntry(ShItem entry) {
		// Replaces the first entry with the same name, or appends when none matches, so each name
		// occurs at most once when saved only through here.
		SortableList values = ListRegistry.getInstance().getList(10);
		boolean found = false;
		for (int i= 0; i < values.size(); i++) {
			ShItem e = (ShItem) values.get(i);
			if (e.name.equals(entry.name)) {
				((ObjectListStore) values).set(i, entry);
				found = true;
				break;
			}
		}
		if (!found) {
			values.addAll(new CollectionIterableSource(Arrays.asList(new Object[]{entry})));
		}
	}
	
	private static ShItem findEntry(String name) {
		// Linear scan of registry list 10; returns the first entry with the given name, or null.
		SortableList values = ListRegistry.getInstance().getList(10);
		ShItem result = null;
		for (Iterator i = values.iterator(); i.hasNext(); ) {
			ShItem e = (ShItem) i.next();
			if (e.name.equals(name)) {
				result = e;
				break;
			}
		}
		
		return result;
	}
	
	public static SkyObject findSkyObject(String name, Context context) {
		SkyObject result;
		CacheSource source = loadCacheSource(name, context);
		// Returns the cached object only when it is a SkyObject; any other CacheSource gives null.
		if (source instanceof SkyObject)
			result = (SkyObject) source;
		else
			result = null;
		return result;
	}

	public static CacheSource loadCacheSource(String name, Context context) {
		CacheSource result = null;
		ShItem bytesEntry = findEntry(name + bytesSuffix);
		if (bytesEntry == null) {
			return null;
		}
		// The bytes entry must have type 6 and non-null bytes; otherwise nothing is rebuilt.
		if (bytesEntry.type != 6) {
			return null;
		}
		byte[] table = bytesEntry.bytesValue;
		if (table == null)
			return null;
		ShItem intsEntry = findEntry(name + intsSuffix);
		if (intsEntry == null) {
			return null;
		}
		int intsTable = 0;
		// The type code must come from a type-2 entry and be non-zero, since ResultParser needs it
		// to choose how to read the bytes.
		if (intsEntry.type == 2)
			intsTable = intsEntry.intValue;
		if (intsTable == 0)
			return null;

		DataInputStream is = new DataInputStream(new ByteArrayInputStream(table));
		ResultParser deser = ResultParser.getInstance();
		// Anything the parser returns that is not a CacheSource yields null.
		Object obj = deser.readObject(intsTable, is); 
		if (obj instanceof CacheSource) {
			result = (CacheSource) obj;
		}
		
		return result;
	}

	public static void setSkinVariantByCode(int code) {
		// Code 789 stores one value and every other code stores another, both in the private file.
		if (code == 789)
			AppSettings.setPref(AppConstants.skinVariantCodeKey, 4650, AppState.getContext());
		else
			AppSettings.setPref(AppConstants.skinVariantCodeKey, 53134, AppState.getContext());
	}

	public static boolean isAlternateLayout() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppState.getContext());
		// Defaults to false.
		boolean flag = prefs.getBoolean(alternateLayoutKey, false);
		return flag;
	}
	
	public static boolean isLockFlag() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppState.getContext());
		// Defaults to false.
		boolean flag = prefs.getBoolean(lockFlagKey, false);
		return flag;
	}
	
	public static boolean isUhorFlagEnabled() {
		// Defaults to false.
		return PreferenceManager.getDefaultSharedPreferences(AppState.getContext()).getBoolean(uhorFlagKey, false);
	}
	
	public static double getMaxFov() {
		// -1 until loadMaxFov runs.
		return maxFov;
	}
	
	public static void loadMaxFov() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppState.getContext());
		String s = prefs.getString(maxFovKey, "5.0");
		// Default 5.0, clamped to 0..30.
		maxFov = AppSettings.parseClamped(s, 5.0, 0.0, 30.0);			
	}

	public static int getValueMinus3() {
		// Minus-3 variant of the cached key-shift lookup; see getValuePlus10.
		if (cachedMinus3 != -1)
			return cachedMinus3;
		SharedPreferences settings = loadSettings(AppState.getContext());
		String vk = AppConstants.encodedKeyMinus3;
		String mk = "";
		for (int i = 0; i < vk.length(); i++) {
			mk += (char) ((byte) vk.charAt(i) - 3); 
		}	
		cachedMinus3 = settings.getInt(mk, 0);
		return cachedMinus3;
	}
	
	public static synchronized void setEventTime(long eventTime) {
		// Synchronized on the class like getSavedTime, so these static writes and reads do not
		// interleave across threads.
		AppSettings.eventTime = eventTime;
	}

	public static synchronized long getSavedTime() {
		// A stored -1 or an absent key keeps the sentinel, so the file is read again on the next
		// call.
		if (AppSettings.savedTime == -1)
			AppSettings.savedTime = loadSettings(AppState.getContext()).getLong(AppConstants.savedTimeKey, -1);
		return AppSettings.savedTime;
	}

	public static int getFileCount() {
		// Without permission 2 nothing is cached and -1 is returned, so the next call tries again;
		// a null listing also returns -1 uncached.
		if (fileCount == -1) {
			File d = new File(AppState.pointsDirPath);
			if (StringDecoder.hasPermission(2)) {
				String[] names = d.list();
				if (names == null)
					return fileCount;
				fileCount = names.length;
			}
		}
		return fileCount;
	}

	public static int countSiteFiles() {
		// Counts files on every call with no caching; -1 means no permission or an unreadable
		// directory.
		File d = new File(AppState.pointsDirPath);
		if (StringDecoder.hasPermission(2)) {
			String[] names = d.list();
			if (names != null)
				return names.length;
		}
		return -1;
	}

	public static boolean isHorizFillEnabled() {
		Context context = AppState.getContext();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Defaults to true.
		return prefs.getBoolean(context.getString(R.string.horiz_fill), true);
	}
	
	public static void loadLabelFlags() {
		// Refreshes the four cached label flags in one pass; the matching getters return stale
		// values until this runs.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppState.getContext());
		brightStarLabel = prefs.getBoolean(AppState.getContext().getString(R.string.bright_star_label), true);
		objectLabel = prefs.getBoolean(AppState.getContext().getString(R.string.object_label), true);
		objectLabelLayer = prefs.getBoolean(AppState.getContext().getString(R.string.object_label_layer), false);
		doubleSeparation = prefs.getBoolean(AppState.getContext().getString(R.string.show_double_separation), true);
	}

	public static boolean isBrightStarLabel() {
		return brightStarLabel;
	}
	
	public static boolean isObjectLabel() {
		return objectLabel;
	}
	
	public static boolean isObjectLabelLayer() {
		return objectLabelLayer;
	}

	public static boolean isDoubleSeparation() {
		return doubleSeparation;
	}

	public static boolean isGraphGc() {
		return graphGc;
	}
	
	public static boolean isGraphGx() {
		return graphGx;
	}
	
	public static boolean isGraphGxycld() {
		return graphGxycld;
	}
	
	public static boolean isGraphHii() {
		return graphHii;
	}
	
	public static boolean isGraphNeb() {
		return graphNeb;
	}
	
	public static boolean isGraphOc() {
		return graphOc;
	}
	
	public static boolean isGraphOcneb() {
		return graphOcneb;
	}
	
	public static boolean isGraphPn() {
		return graphPn;
	}
	
	public static boolean isGraphSnr() {
		return graphSnr;
	}

	public static boolean isGraphAst() {
		return graphAst;
	}
	
	public static boolean isGraphCg() {
		return graphCg;
	}

	public static boolean isGraphDn() {
		return graphDn;
	}

	public static boolean isGraphStar() {
		return graphStar;
	}

	public static boolean isGraphZeroMag() {
		return graphZeroMag;
	}
	
	public static void loadGraphVisibility() {
		// All fourteen graph flags are refreshed from resource keys; each default matches the
		// field's initial value.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppState.getContext());
		graphGc = prefs.getBoolean(AppState.getContext().getString(R.string.graph_gc), true);
		graphGx = prefs.getBoolean(AppState.getContext().getString(R.string.graph_gx), true);
		graphGxycld = prefs.getBoolean(AppState.getContext().getString(R.string.graph_gxycld), false);
		graphHii = prefs.getBoolean(AppState.getContext().getString(R.string.graph_hii), false);
		graphNeb = prefs.getBoolean(AppState.getContext().getString(R.string.graph_neb), true);
		graphOc = prefs.getBoolean(AppState.getContext().getString(R.string.graph_oc), true);
		graphOcneb = prefs.getBoolean(AppState.getContext().getString(R.string.graph_ocneb), false);
		graphPn = prefs.getBoolean(AppState.getContext().getString(R.string.graph_pn), true);
		graphSnr = prefs.getBoolean(AppState.getContext().getString(R.string.graph_snr), true);
		graphZeroMag = prefs.getBoolean(AppState.getContext().getString(R.string.graph_zero_mag), true);
		graphAst = prefs.getBoolean(AppState.getContext().getString(R.string.graph_ast), false);
		graphCg = prefs.getBoolean(AppState.getContext().getString(R.string.graph_cg), false);
		graphDn = prefs.getBoolean(AppState.getContext().getString(R.string.graph_dn), false);
		graphStar = prefs.getBoolean(AppState.getContext().getString(R.string.graph_star), false);
	}

	public static int getGridMode() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppState.getContext());
		String str = prefs.getString(AppState.getContext().getString(R.string.grid_preference), "0");
		// Default 0, clamped to 0..2.
		return AppSettings.parseClamped(str, 0, 0, 2);
	}

	public static boolean isGridLabelEnabled() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppState.getContext());
		// Defaults to true.
		return prefs.getBoolean(AppState.getContext().getString(R.string.grid_label), true);
	}

	public static boolean isOtherLabelEnabled() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppState.getContext());
		// Defaults to true.
		return prefs.getBoolean(AppState.getContext().getString(R.string.other_label), true);
	}

	public static void setMarkTime(long markTime) {
		AppSettings.markTime = markTime;
	}

	public static long getMarkTime() {
		return markTime;
	}

	public static double getAutoTimeFov() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppState.getContext());
		// An empty default parses as nothing, so an unset value gives 0; the range is 0..90.
		String s = prefs.getString(AppState.getContext().getString(R.string.d_auto_time_fov), "");
		return parseClamped(s, 0.0, 0.0, 90.0);			
	}

	public static double getGraphZeroMagFov() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppState.getContext());
		// With the key absent, "10" is parsed and kept; unparsable text gives 0. The range is
		// 0..90.
		String s = prefs.getString(AppState.getContext().getString(R.string.graph_zero_mag_fov), "10");
		return parseClamped(s, 0.0, 0.0, 90.0);			
	}

	public static void putCatalogCount(int i, long count) {
		// The int and long are boxed to Integer and Long, the types isCatalogSelectionFiltered
		// casts back to.
		catalogCounts.put(i, count);
	}

	public static boolean isCatalogSelectionFiltered() {
		Iterator iter = catalogCounts.entrySet().iterator();
		// Iterates a HashMap, so the order is undefined. Each case overwrites ret, except id 1,
		// which keeps the previous value, so the result comes from the last entry visited that is
		// not 1. An empty map gives true.
		boolean ret = true;
		long k;
		while (iter.hasNext()) {
			Map.Entry next = (Map.Entry) iter.next();
			k = ((Long)next.getValue()).longValue();
			int intKey = ((Integer)(next.getKey())).intValue();
			switch(intKey) {
			case 10:
			case 9:
				ret = false;
				break;
			case 1:
				break;
			case 31:
				// Ids 31, 67 and 69 count as filtered below 450345; id 66 uses 25243. For example,
				// a count of 500000 for id 31 gives false.
				if(k < 450345)
				ret = true;
				else
					ret = false;
				break;
			case 67:
				if(k < 450345)
				ret = true;
				else
					ret = false;
				break;
			case 69:
				if(k < 450345)
				ret = true;
				else
					ret = false;
				break;
			case 66:
				if(k < 25243)
				ret = true;
				else
					ret = false;
				break;
			// Ids 9, 10 and any id not listed make the result false.
			default:
				ret = false;			
			}
		}
		return ret;
	}

	public static void loadDuplicatesSearch() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppState.getContext());
		// Default true; cached for isDuplicatesSearch.
		boolean check = prefs.getBoolean(AppState.getContext().getString(R.string.duplicates_search), true);
		duplicatesSearch = check;
	}

	public static boolean isDuplicatesSearch() {
		return duplicatesSearch;
	}

	public static Set getSearchCatalogs(Context context, int mode) {
		// Mode 2 uses the alternate key, like the other mode-based lookups.
		String key = AppConstants.searchCatalogsKey;
		if (mode == 2)
			key = AppConstants.searchCatalogsAltKey;
		Set set = new HashSet();
		// The stored list is hex-decoded first; ids are separated by ';', and tokens that fail to
		// parse are skipped.
		String ss = loadSettingString(context, key, "");
		if (!"".equals(ss)) {
			String[] arr = ss.split(";");
			for (String s : arr) {
				try {
					set.add(Integer.parseInt(s));
				}
				catch (Exception ex) {}
			}
		}
		return set;
	}

	public static void saveSearchCatalogs(Context context, Set cats, int mode) {
		String key = AppConstants.searchCatalogsKey;
		if (mode == 2)
			key = AppConstants.searchCatalogsAltKey;
		String ss = "";
		// HashSet order is undefined, so {1, 66} may be saved as "1;66" or "66;1". The trailing
		// ';' is removed before saving.
		Iterator iter = cats.iterator();
		while (iter.hasNext()) {
			Integer cn = (Integer) iter.next();
			ss += cn.intValue() + ";";
		}
		if (ss.length() > 0)
			ss = ss.substring(0, ss.length() - 1);
		// Stored through setPref as a hex string, matching the decoding that getSearchCatalogs
		// does through loadSettingString.
		setPref(key, ss, context);
	}

	public static int[] getCatalogStrings(int mode) {
		// The two arrays are parallel, with eighteen keys each; index i of str2 is the mode-2
		// counterpart of index i of str.
		int[] str = {
				R.string.select_catalog_messier,
				R.string.select_catalog_caldwell,
				R.string.select_catalog_hershell,
				R.string.select_catalog_ngcic,
				R.string.select_catalog_sac,
				R.string.select_catalog_ugc,
				R.string.select_catalog_pgc,
				R.string.select_catalog_ldn,
				R.string.select_catalog_lbn,
				R.string.select_catalog_barnard,
				R.string.select_catalog_sh2,
				R.string.select_catalog_pk,
				R.string.select_catalog_abell,
				R.string.select_catalog_hickson,
				R.string.select_catalog_bright_ds,
				R.string.select_catalog_wds,
				R.string.select_catalog_comet,
				R.string.select_catalog_planet
			},
			str2 = {
				R.string.select_catalog_messier2,
				R.string.select_catalog_caldwell2,
				R.string.select_catalog_hershell2,
				R.string.select_catalog_ngcic2,
				R.string.select_catalog_sac2,
				R.string.select_catalog_ugc2,
				R.string.select_catalog_pgc2,
				R.string.select_catalog_ldn2,
				R.string.select_catalog_lbn2,
				R.string.select_catalog_barnard2,
				R.string.select_catalog_sh22,
				R.string.select_catalog_pk2,
				R.string.select_catalog_abell2,
				R.string.select_catalog_hickson2,
				R.string.select_catalog_bright_ds2,
				R.string.select_catalog_wds2,
				R.string.select_catalog_comet2,
				R.string.select_catalog_planet2
			};
		int[] result = str;
		
		// Only mode 2 switches to the second set; every other mode returns the first.
		switch(mode) {
		case 2:			
			result = str2;
			break;
		}
		
		return result;
	}

	public static int[] getTypeStrings(int mode) {
		// Parallel arrays again, seventeen type keys each, chosen by the same mode rule.
		int[] str = {
				R.string.type_comet,
				R.string.type_custom,
				R.string.type_ds,
				R.string.type_gc,
				R.string.type_gxy,
				R.string.type_gxycld,
				R.string.type_hiirgn,
				R.string.type_neb,
				R.string.type_oc,
				R.string.type_ocneb,
				R.string.type_planet,
				R.string.type_pn,
				R.string.type_snr,
				R.string.type_star,
				R.string.type_cg,
				R.string.type_ast,
				R.string.type_dn
			},
			str2 = {
				R.string.type_comet2,
				R.string.type_custom2,
				R.string.type_ds2,
				R.string.type_gc2,
				R.string.type_gxy2,
				R.string.type_gxycld2,
				R.string.type_hiirgn2,
				R.string.type_neb2,
				R.string.type_oc2,
				R.string.type_ocneb2,
				R.string.type_planet2,
				R.string.type_pn2,
				R.string.type_snr2,
				R.string.type_star2,
				R.string.type_cg2,
				R.string.type_ast2,
				R.string.type_dn2
			};
		int[] result = str;
		
		switch(mode) {
		case 2:			
			result = str2;
			break;
		}
		
		return result;
	}
	
	public static int[] getGraphStrings() {
		// Thirteen keys that loadGraphVisibility also reads; graph_zero_mag is not in this list.
		int[] result = {
				R.string.graph_ast,
				R.string.graph_cg,
				R.string.graph_dn,
				R.string.graph_gc,
				R.string.graph_gx,
				R.string.graph_gxycld,
				R.string.graph_hii,
				R.string.graph_neb,
				R.string.graph_oc,
				R.string.graph_ocneb,
				R.string.graph_pn,
				R.string.graph_snr,
				R.string.graph_star
		};
		return result;
	}
	
	public static List getCatalogNames(Context context, int mode) {
		List catIds = getCatalogIds(context, mode);
		List result = new ArrayList();
		for (Iterator iter = catIds.iterator(); iter.hasNext(); ) {
			Integer cn = (Integer) iter.next();
			// Ids with no database name are left out of the result.
			String catName = DatabaseImporter.getDatabaseName(cn.intValue());
			if (catName != null)
				result.add(catName);
		}
		return result;
	}
	
	public static List getCatalogIds(Context context, int mode) {
		int[] cats = getCatalogStrings(mode);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		List result = new ArrayList();
		for (int i : cats) {
			boolean defvalue = false;
			// Messier, Caldwell, Herschel and NGC/IC default to selected in both modes; every
			// other catalog must be explicitly enabled.
			if (i == R.string.select_catalog_caldwell ||
					i == R.string.select_catalog_hershell ||
					i == R.string.select_catalog_messier ||
					i == R.string.select_catalog_ngcic ||
					i == R.string.select_catalog_caldwell2 ||
					i == R.string.select_catalog_hershell2 ||
					i == R.string.select_catalog_messier2 ||
					i == R.string.select_catalog_ngcic2 )
				defvalue = true;
			if (prefs.getBoolean(context.getString(i), defvalue))
				result.add(Integer.valueOf(catalogIdFor(i)));
		}

		return result;
	}
	
	public static int catalogIdFor(int stringId) {
		int catId;
		// Both mode variants of a key map to the same id; an unknown key gives -1. These are the
		// ids buildSummaryString and isCatalogSelectionFiltered check.
		switch(stringId) {
		case R.string.select_catalog_messier:
		case R.string.select_catalog_messier2:
			catId = 66;
			break;
		case R.string.select_catalog_caldwell:
		case R.string.select_catalog_caldwell2:
			catId = 67;
			break;
		case R.string.select_catalog_hershell:
		case R.string.select_catalog_hershell2:
			catId = 68;
			break;
		case R.string.select_catalog_ngcic:
		case R.string.select_catalog_ngcic2:
			catId = 1;
			break;
		case R.string.select_catalog_sac:
		case R.string.select_catalog_sac2:
			catId = 60;
			break;
		case R.string.select_catalog_ugc:
		case R.string.select_catalog_ugc2:
			catId = 32;
			break;
		case R.string.select_catalog_ldn:
		case R.string.select_catalog_ldn2:
			catId = 34;
			break;
		case R.string.select_catalog_barnard:
		case R.string.select_catalog_barnard2:
			catId = 30;
			break;
		case R.string.select_catalog_lbn:
		case R.string.select_catalog_lbn2:
			catId = 33;
			break;
		case R.string.select_catalog_pk:
		case R.string.select_catalog_pk2:
			catId = 63;
			break;
		case R.string.select_catalog_abell:
		case R.string.select_catalog_abell2:
			catId = 61;
			break;
		case R.string.select_catalog_hickson:
		case R.string.select_catalog_hickson2:
			catId = 62;
			break;
		case R.string.select_catalog_wds:
		case R.string.select_catalog_wds2:
			catId = 31;
			break;
		case R.string.select_catalog_planet:
		case R.string.select_catalog_planet2:
			catId = 10;
			break;
		case R.string.select_catalog_comet:
		case R.string.select_catalog_comet2:
			catId = 9;
			break;
		case R.string.select_catalog_pgc:
		case R.string.select_catalog_pgc2:
			catId = 64;
			break;
		case R.string.select_catalog_sh2:
		case R.string.select_catalog_sh22:
			catId = 65;
			break;
		case R.string.select_catalog_bright_ds:
		case R.string.select_catalog_bright_ds2:
			catId = 71;
			break;
		default:
			catId = -1;
		}
		return catId;
	}
	
	public static List getObjectTypes(Context context, int mode) {
		List result = new ArrayList();
		// Types are added in a fixed order, each through its mode-aware check, as SkyObject type
		// keys.
		if (AppSettings.isAstEnabled(context, mode))
			result.add(SkyObject.typeKey(18)); 
		if (AppSettings.isCgEnabled(context, mode))
			result.add(SkyObject.typeKey(16));
		if (AppSettings.isCometEnabled(context, mode))
			result.add(SkyObject.typeKey(14));
		if (AppSettings.isDnEnabled(context, mode))
			result.add(SkyObject.typeKey(17));
		if (AppSettings.isGcEnabled(context, mode))
			result.add(SkyObject.typeKey(1));
		if (AppSettings.isGxyEnabled(context, mode))
			result.add(SkyObject.typeKey(2));
		if (AppSettings.isGxycldEnabled(context, mode))
			result.add(SkyObject.typeKey(3));
		if (AppSettings.isHiirgnEnabled(context, mode))
			result.add(SkyObject.typeKey(4));
		if (AppSettings.isPlanetEnabled(context, mode))
			result.add(SkyObject.typeKey(11));
		if (AppSettings.isNebEnabled(context, mode))
			result.add(SkyObject.typeKey(5));
		if (AppSettings.isOcEnabled(context, mode))
			result.add(SkyObject.typeKey(6));
		if (AppSettings.isOcnebEnabled(context, mode))
			result.add(SkyObject.typeKey(7));
		if (AppSettings.isPnEnabled(context, mode))
			result.add(SkyObject.typeKey(8));
		if (AppSettings.isSnrEnabled(context, mode))
			result.add(SkyObject.typeKey(9));
		if (AppSettings.isStarEnabled(context, mode))
			result.add(SkyObject.typeKey(12));
		if (AppSettings.isDsEnabled(context, mode))
			result.add(SkyObject.typeKey(13));
		if (AppSettings.isCustomEnabled(context, mode))
			result.add(SkyObject.typeKey(10));
		
		return result;
	}
	
	public static String getObjectTypeLabel(Context context, int mode) {
		List types = getObjectTypes(context, mode);
		String str = "";
		// The keys are joined with single spaces and the trailing space is removed; an empty
		// selection shows the "no object types" resource text.
		for (Iterator iter = types.iterator(); iter.hasNext(); ) {
			String type = (String) iter.next();
			str += type + " ";
		}
		if (!"".equals(str))
			str = str.substring(0, str.length() - 1);
		if ("".equals(str))
			str = context.getString(R.string.no_object_types_selected);
		return str;
	}
	
	public static String getCatalogLabel(Context context, int mode) {
		// Names from the checkbox selections come first, then names from the stored search set; a
		// catalog in both appears twice.
		List catNames = getCatalogNames(context, mode);
		Set catsSet = getSearchCatalogs(context, mode);
		for (Iterator iter = catsSet.iterator(); iter.hasNext(); ) {
			Integer cn = (Integer) iter.next();
			String catName = DatabaseImporter.getDatabaseName(cn.intValue());
			if (catName != null)
				catNames.add(catName);
		}
		String str = "";
		for (Iterator iter = catNames.iterator(); iter.hasNext(); ) {
			String catName = (String) iter.next();
			str += catName + " ";
		}
		if (!"".equals(str))
			str = str.substring(0, str.length() - 1);
		if ("".equals(str))
			str = context.getString(R.string.no_catalog);
		return str;
	}

	public static int getAbsentDataValue() {
		Context context = AppState.getContext();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Default 0, clamped to 0..3.
		String s = prefs.getString(context.getString(R.string.absent_data), "0");
		int adv = parseClamped(s, 0, 0, 3);			
		return adv;
	}

	public static boolean isConBoundaries(Context context) {
		// Defaults to false.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.con_boundaries1), false);
	}
	
	public static boolean isMilkyWay(Context context) {
		// Defaults to false.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.milky_way), false);
	}

	public static int getSearchTypeValue() {
		Context context = AppState.getContext();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String s = prefs.getString(context.getString(R.string.select_search_type2), "0");
		// Default 0, clamped to 0..1.
		int adv = parseClamped(s, 0, 0, 1);			
		return adv;
	}
	
	public static boolean isFloatingBackMenu(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Defaults to true.
		return prefs.getBoolean(context.getString(R.string.floating_back_menu_buttons), true);
	}
	
	public static boolean isFloatingBackMenuDay(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Defaults to true.
		return prefs.getBoolean(context.getString(R.string.floating_back_menu_buttons_day), true);
	}
	
	public static FloatingMenuButton createBackButton(Activity activity, int height) {
		// Translucent red ARGB tint at the bottom left. The bottom margin is max(height / 6, 60),
		// so 1920 gives 320 and 300 gives 60.
		FabBuilder fabBuilder = new FabBuilder(activity).setIcon(activity.
					getResources().getDrawable(R.drawable.ram_back)).
					setColor(0x30FF0000).
			setGravity(Gravity.BOTTOM | Gravity.LEFT).setMargins(5, 0, 0, Math.max(height / 6, 60));
		
		FloatingMenuButton fb = fabBuilder.build();
		fb.setOnClickListener(new BackKeyClickListener(activity));
		return fb;
	}
	
	public static FloatingMenuButton createBackButton(Activity activity, int height, boolean day) {
		int iconId = day ? R.drawable.am_back : R.drawable.am_back_white;
		// Day uses the dark icon with alpha 0x30; otherwise the white icon with alpha 0xB0 stands
		// out more.
		int tint = day ? 0x30FFFFFF : 0xB0FFFFFF;
		FabBuilder fabBuilder = new FabBuilder(activity).setIcon(activity.
					getResources().getDrawable(iconId)).
					setColor(tint).
			setGravity(Gravity.BOTTOM | Gravity.LEFT).setMargins(5, 0, 0, Math.max(height / 6, 60));
		
		FloatingMenuButton fb = fabBuilder.build();
		fb.setOnClickListener(new BackKeyClickListener(activity));
		return fb;
	}

	public static FloatingMenuButton createMenuButton(Activity activity, int height) {
		// Same placement at the bottom right. This variant attaches MenuKeyClickListener2, while
		// the day/night overload attaches MenuKeyClickListener.
		FabBuilder fabBuilder = new FabBuilder(activity).setIcon(activity.
				getResources().getDrawable(R.drawable.ram_btn_menu)).
				setColor(0x30FF0000).
				setGravity(Gravity.BOTTOM | Gravity.RIGHT).setMargins(0, 0, 5, Math.max(height / 6, 60));
		
		FloatingMenuButton fb = fabBuilder.build();
		fb.setOnClickListener(new MenuKeyClickListener2(activity));
		
		return fb;		
	}
	
	public static FloatingMenuButton createMenuButton(Activity activity, int height, boolean day) {
		int iconId = day ? R.drawable.am_btn_menu : R.drawable.am_btn_menu_white;
		int tint = day ? 0x30FFFFFF : 0xB0FFFFFF;
		FabBuilder fabBuilder = new FabBuilder(activity).setIcon(activity.
				getResources().getDrawable(iconId)).
				setColor(tint).
				setGravity(Gravity.BOTTOM | Gravity.RIGHT).setMargins(0, 0, 5, Math.max(height / 6, 60));
		
		FloatingMenuButton fb = fabBuilder.build();
		fb.setOnClickListener(new MenuKeyClickListener(activity));
		
		return fb;		
	}
	
	public static void saveDirectory(String path, Context context) {
		String dirName = path;
		File file = new File(path);
		// A path that is not a directory, including one that does not exist, is stored as its
		// parent folder.
		if (!file.isDirectory()) {
			dirName = file.getParent();
		}	
		setPref(AppConstants.lastDirectoryKey, dirName, context);
	}
	
	public static String loadDirectory(Context context) {
		// Stored through setPref, so it is hex-decoded here. An unreadable stored path falls back
		// to AppState.externalRoot, and a readable file yields its folder if that folder is
		// readable.
		String dirname = AppSettings.loadSettingString(context, AppConstants.lastDirectoryKey, AppState.externalRoot);
		File file = new File(dirname);
		if (!file.canRead())
			dirname = AppState.externalRoot;
		else if (!file.isDirectory()) {
			dirname = file.getParent();
			file = new File(dirname);
			if (!file.canRead())
				dirname = AppState.externalRoot;
		}
		return dirname;
	}

	public static boolean isEpLabelsInfo(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean(context.getString(R.string.ep_labels_info), false);
	}

	public static boolean isFovColumn(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean(context.getString(R.string.fov_column), true);
	}

	public static int getVibStrength(Context context) {
		// Literal key. An empty or absent value gives 25, clamped to 0..500.
		String str = PreferenceManager.getDefaultSharedPreferences(context).getString("d_vib_strength", "");
		return parseClamped(str, 25, 0, 500);
	}

	public static void loadScaleLabels(Context context) {
		SharedPreferences prefs =  PreferenceManager.getDefaultSharedPreferences(context);
		String str = prefs.getString(context.getString(R.string.d_scale_labels), "");
		// Default 1, clamped to 0..3; cached for getScaleLabels.
		labelScale = parseClamped(str, 1f, 0f, 3f);
	}

	public static float getScaleLabels() {
		return labelScale;
	}

	/**
	 * Prefs come from AppState.getContext(); the context only supplies the key.
	 */
	public static boolean isStarChartAutoUpdate(Context context) {
		SharedPreferences prefs =  PreferenceManager.getDefaultSharedPreferences(AppState.getContext());
		// Defaults to false.
		return prefs.getBoolean(context.getString(R.string.star_chart_auto_update), false);
	}	

	public static double getAutoScopeGoTimePeriod(Context context) {
		SharedPreferences prefs =  PreferenceManager.getDefaultSharedPreferences(AppState.getContext());
		String str = prefs.getString(context.getString(R.string.d_autoScopeGoTimePeriod), "1");
		// Default 1, clamped to 0.01..100000.
		return AppSettings.parseClamped(str, 1.0, 0.01, 100000.0);
	}	

	public static String getCometUpdateUrl(Context context) {
		// Falls back to AppConstants.DEFAULT_SOURCE_URL while nothing is stored.
		return PreferenceManager.getDefaultSharedPreferences(context).
				getString(context.getString(R.string.url_comet_update), AppConstants.DEFAULT_SOURCE_URL);
	}	

	public static void setCometUpdateUrl(Context context, String url) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().
				putString(context.getString(R.string.url_comet_update), url).commit();
	}	

	public static String getDssDownloadUrl(Context context) {
		// Falls back to DssImageTask.urlBase.
		return PreferenceManager.getDefaultSharedPreferences(context).
				getString(context.getString(R.string.url_dss_download), DssImageTask.urlBase);
	}	

	public static void setDssDownloadUrl(Context context, String url) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().
				putString(context.getString(R.string.url_dss_download), url).commit();
	}

	/**
	 * Package dots become slashes, e.g. "com.fendavel.dsoplannerfree" becomes
	 * "com/fendavel/dsoplannerfree", between the base and the key.
	 */
	public static String buildDefaultUpdateUrl(Context context) {
		String urlBase = UrlUpdateTask.UPDATE_BASE_URL;
		// Replaces every dot, so a package with n dots gives n slashes.
		String pkg = context.getPackageName().replace(".", "/");
		return urlBase + pkg + "/" + AppConstants.URL_LIST_FILE;
	}

	public static String getMinorPlanetUrl(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// The default is built on each call, so it follows the package name of the running app.
		String dv = buildDefaultUpdateUrl(context);
		return prefs.getString(context.getString(R.string.url_minor_planet_update), dv);
	}	

	public static void setMinorPlanetUrl(Context context, String url) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().
				putString(context.getString(R.string.url_minor_planet_update), url).commit();
	}	

	public static void ensureMinorPlanetUrl(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String url = prefs.getString(context.getString(R.string.url_minor_planet_update), "");
		// Writes the built default only when the stored value is empty or absent; a user-set URL
		// is kept.
		if ("".equals(url)) {
			String dv = buildDefaultUpdateUrl(context);
			prefs.edit().putString(context.getString(R.string.url_minor_planet_update), dv).commit();
		}
	}	

	public static String getAlternativeDataLocation(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getString(context.getString(R.string.alternative_data_location), "");
	}

	// one-time shift of the stored scope offset index by 6 positions
	public static void migrateScopeOffset(Context context) {
		SharedPreferences prefs = loadSettings(context);
		int x = prefs.getInt(AppConstants.migrationDoneKey, -1);
		// The marker is written before the shift is attempted, so the shift runs at most once even
		// if it is skipped for being out of range.
		if (x == -1) {
			AppSettings.setPref(AppConstants.migrationDoneKey, 1, context);
			int off = prefs.getInt(ScopeSettings.KEY_OFFSET, -1);
			if (off != -1) {
				// Shifts by 6 and writes only when the result indexes SkyActivity.fovValues. For
				// example, a stored 2 becomes 8 if the array has more than 8 entries.
				off = off + 6;
				int len = SkyActivity.fovValues.length;
				if (off >= 0 && off < len) {
					prefs.edit().putInt(ScopeSettings.KEY_OFFSET, off).commit();
				}
			}
		}
	}

	// Keys of the location screen (settings_geo) and the system-wide screen.
	static final String GPS_KEY = "gps_location";
	static final String MAP_LOCATION_KEY = "map_location";
	static final String LATITUDE_KEY = "d_lattitude";
	static final String LONGITUDE_KEY = "d_longitude";
	static final String fovKey = "fov_brightness_gesture";
	// settings without an entry in the screens; their defaults apply until one is added
	private static final String outlineMinSizeKey = "d_outline_min_size";
	private static final String toastTimeoutKey = "d_toast_timeout";
	private static final String customKeyboardOffKey = "custom_keyboard_off";
	private static final String transparentDialogKey = "transparent_dialogs";

	/**
	 * -1 means not loaded; getBatteryWarningLevel caches the first read until resetBatteryWarning.
	 */
	private static int batteryWarningLevel = -1;

	/**
	 * The GPS checkbox of the location screen: the location follows the device.
	 */
	public static boolean isAutoLocation() {
		// Defaults to false.
		return PreferenceManager.getDefaultSharedPreferences(AppState.getContext()).getBoolean(GPS_KEY, false);
	}

	public static boolean isAutomaticNightMode() {
		Context context = AppState.getContext();
		// Key from the autonightmode resource; defaults to false.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.autonightmode), false);
	}

	/**
	 * Sliding on the chart changes the screen brightness.
	 */
	public static boolean isBrightnessGestureEnabled() {
		// Defaults to false.
		return PreferenceManager.getDefaultSharedPreferences(AppState.getContext()).getBoolean(fovKey, false);
	}

	/**
	 * The chart turns with the device (sensor mode "autorotation").
	 */
	public static boolean isAutoRotateEnabled() {
		Context context = AppState.getContext();
		// Defaults to false.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.autorotation), false);
	}

	/**
	 * The chart follows where the device points (compass mode, "autosky").
	 */
	public static boolean isGyroEnabled() {
		Context context = AppState.getContext();
		// Defaults to false.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.autosky), false);
	}

	/**
	 * Battery level in % below which the chart warns; read once until resetBatteryWarning.
	 */
	public static int getBatteryWarningLevel() {
		if (batteryWarningLevel == -1) {
			Context context = AppState.getContext();
			String s = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.d_batterywarning), "20");
			// Default 20, clamped to 0..100; kept for later calls.
			batteryWarningLevel = parseClamped(s, 20, 0, 100);
		}
		return batteryWarningLevel;
	}

	public static void resetBatteryWarning() {
		// Clears the cache so the next getBatteryWarningLevel reads the preference again.
		batteryWarningLevel = -1;
	}

	/**
	 * Reloads the star and label drawing settings after the star style changed.
	 */
	public static void resetStarSettings() {
		// Runs the two loaders in this order; both only refresh cached fields.
		loadSearchSettings();
		loadLabelFlags();
	}

	/**
	 * Removes every setting, key by key so that listeners get each key, and writes the defaults
	 * of the screens and colours again.
	 */
	public static void resetDefaults() {
		Context context = AppState.getContext();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		// Removes keys one at a time rather than calling clear, then commits once.
		for (String key : prefs.getAll().keySet()) editor.remove(key);
		editor.commit();
		// readAgain true makes the screen defaults apply even if they were applied before. The
		// colors are then forced with overwrite true, and the numeric presets are written last.
		PreferenceManager.setDefaultValues(context, R.xml.settings_graph, true);
		PreferenceManager.setDefaultValues(context, R.xml.settings_system, true);
		applyColorDefaults(true, context);
		registerPreferenceDefaults(context);
	}

	/**
	 * The CCD frame of entry i of the current telescope's list, or null past the end.
	 */
	public static DsoEntry getDsoEntry(int i) {
		UserObject entry = getPlanetEntry(i);
		// Returns null when there is no entry at i; otherwise a new DsoEntry built from the
		// entry's name, ra and dec.
		return entry == null ? null : new DsoEntry(entry.name, entry.ra, entry.dec);
	}

	/**
	 * Objects whose outline is smaller than this (times the symbol size) are drawn as symbols.
	 */
	public static float getOutlineMinSize() {
		String s = PreferenceManager.getDefaultSharedPreferences(AppState.getContext()).getString(outlineMinSizeKey, "1");
		// Default 1, clamped to 0..100.
		return parseClamped(s, 1f, 0f, 100f);
	}

	public static int getScreenHeight() {
		// Pixel height from the app context's display metrics.
		return AppState.getContext().getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Milliseconds a timed message stays; 0 keeps it until a button is pressed.
	 */
	public static int getToastTimeout() {
		String s = PreferenceManager.getDefaultSharedPreferences(AppState.getContext()).getString(toastTimeoutKey, "2000");
		// Default 2000 ms, clamped to 0..60000.
		return parseClamped(s, 2000, 0, 60000);
	}

	public static boolean isCustomKeyboardDisabled() {
		// Defaults to false.
		return PreferenceManager.getDefaultSharedPreferences(AppState.getContext()).getBoolean(customKeyboardOffKey, false);
	}

	public static boolean isTransparentBackground() {
		// Defaults to false.
		return PreferenceManager.getDefaultSharedPreferences(AppState.getContext()).getBoolean(transparentDialogKey, false);
	}

	/**
	 * Right ascension (hours) of the chart centre, the centre of a nearby search.
	 */
	public static double getNearbyRa(Context context) {
		// Computed from the current pan and roll angle on each call; no preference is read.
		return CelestialPoint.computeAzimuth(CelestialPoint.getPan(), CelestialPoint.getRollAngle());
	}

	/**
	 * Declination (degrees) of the chart centre.
	 */
	public static double getNearbyDec(Context context) {
		// Same inputs as getNearbyRa, passed to computeAltitude instead.
		return CelestialPoint.computeAltitude(CelestialPoint.getPan(), CelestialPoint.getRollAngle());
	}

	/**
	 * The radius entered in the nearby-search dialog.
	 */
	public static double getNearbyRadius(Context context) {
		// Read from the private file and hex-decoded unless it equals "60". The default is 60 and
		// the value is clamped to 0..10800.
		return parseClamped(loadSettingString(context, AppConstants.PREF_NEARBY_RADIUS, "60"), 60.0, 0.0, 10800.0);
	}

}
