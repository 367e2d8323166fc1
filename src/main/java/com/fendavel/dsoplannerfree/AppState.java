package com.fendavel.dsoplannerfree;

import android.content.Context;

import java.io.File;
import java.util.Calendar;
import java.util.List;

/**
 * Holds global state shared across the application and activities.
 * It declares the data entries and static methods needed for maintaining the state.
 */
public class AppState {

	/**
	 * These decoded texts are built once, when the class is initialized.
	 */
	protected static final String decodedText1 = StringDecoder.decode("dQXy)%e!Qy", 1) +  StringDecoder.decode("<_|D{EjjwF", 86); 
	protected static final String decodedText2 = StringDecoder.decode("[1%<7chQ1<", 55) +  StringDecoder.decode("=I'Bxm))|L", 49);
	/**
	 * Files under dataDirPath (rootDataFile under externalRoot), set by StartupThread.initPaths.
	 */
	public static File firstDataFile, secondDataFile, thirdDataFile, fourthDataFile, fifthDataFile, sixthDataFile, seventhDataFile, eighthDataFile, ninthDataFile, tenthDataFile, sizeCheckFile, firstOffsetsFile, secondOffsetsFile, thirdOffsetsFile, rootDataFile;
	public static final String decodedText3 = StringDecoder.decode("H1n2>2lHM2JJH#", 69);
	/**
	 * Message shown while an import is running.
	 */
	public static final String busyMessage = StringDecoder.decode("JO6WB5)ZWB)5zl-)~C5CTC-*)l-)Bx;;l;st", 89);
	
	/**
	 * Every field here is static and mutable and has no synchronization, so its value is shared by
	 * all activities for the life of the process.
	 */
	public static boolean usePopupMenus = true, antiAlias = true;
	/**
	 * Directory paths set by StartupThread.initPaths; externalFilesPath, externalRoot,
	 * exportDirPath and pdfDirPath end with a separator, the others do not.
	 */
	public static String externalFilesPath="", dataDirPath="", tempDirPath="", externalRoot="",exportDirPath="", pointsDirPath = "",extraDirPath="", pdfDirPath="";
	public static boolean lockedFlag = false, selectionLocked = false, launchFlag = false;
	public static int screenHeight = 0, screenWidth = 0;
	/**
	 * Minimum finger travel, in pixels, that counts as a fling.
	 */
	public static float flingThreshold = 50;
	/**
	 * Time of the az/alt last shown in the one-star alignment dialog; cleared when the dialog opens.
	 */
	public static Calendar lastCalendar = null; 

	/**
	 * Version codes of the main and patch expansion files; both are 28 (4 * 7).
	 */
	public static final int expansionFileVersion = 4 * 7;
	public static final int patchFileVersion = 4 * 7;

	public static String importPath = null;

	public static List firstRuntimeList, secondRuntimeList, thirdRuntimeList, fourthRuntimeList, firstOffsets, secondOffsets, thirdOffsets, planetList, constellationLines;

	public static Object actionQueue;

	private static Context appContext;
	
	/*
	 * Stores the application context.
	 */
	public static synchronized void  setContext(Context pctx) {
		// Synchronized together with getContext, so a context set on one thread is seen by a
		// reader on another.
		appContext = pctx;
	}
	/*
	 * Returns the stored application context.
	 */
	public static synchronized Context getContext() {
		// Returns null until setContext has been called.
		return appContext;
	}

	public static Calendar savedCalendar;

	public static boolean timedToasts=true;
	
	/**
	 * Free space, in bytes, needed to unpack the main expansion file.
	 */
	public static final long expansionRequiredSpace=7397376;
	
	/**
	 * 1048576 is 2^20, needed to unpack the patch file.
	 */
	public static final long patchRequiredSpace=1048576;
	
	public static int lastIndex=-1;

	public static int minorPlanetsVersion;

	/**
	 * Own package name, for store and web links.
	 */
	public static final String packageName = AppState.class.getName().substring(0, AppState.class.getName().lastIndexOf('.'));

	public static HrData hrIndex;

	public static PlanetSymbol sunPlanet, moonPlanet, mercuryPlanet, venusPlanet, marsPlanet, jupiterPlanet, saturnPlanet, uranusPlanet, neptunePlanet;

	/**
	 * Bright star catalog (R.raw.hr, loaded by CatalogLoader), indexed by HrData.unadjustedIndex of the HR number.
	 */
	public static HrStar[] brightStars;

	public static IndexList[] cfLists;
	
}
