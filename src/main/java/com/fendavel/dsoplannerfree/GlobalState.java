package com.fendavel.dsoplannerfree;

import android.content.Context;

import java.io.File;
import java.util.Calendar;
import java.util.List;

/**
 * Holds global state shared across the application and activities.
 * It declares the data entries and static methods needed for maintaining the state.
 */
public class GlobalState {

	/**
	 * These decoded texts are built once, when the class is initialized.
	 */
	protected static final String decodedText1 = StringDecoder.decode("dQXy)%e!Qy", 1) +  StringDecoder.decode("<_|D{EjjwF", 86); 
	protected static final String decodedText2 = StringDecoder.decode("[1%<7chQ1<", 55) +  StringDecoder.decode("=I'Bxm))|L", 49);
	public static File dataFile1, dataFile2, dataFile3, dataFile4, dataFile5, dataFile6, dataFile7, dataFile8, dataFile9, dataFile10, dataFile11, dataFile12, dataFile13, dataFile14, dataFile15;
	public static final String decodedText3 = StringDecoder.decode("H1n2>2lHM2JJH#", 69);
	public static final String decodedText4 = StringDecoder.decode("JO6WB5)ZWB)5zl-)~C5CTC-*)l-)Bx;;l;st", 89);
	
	/**
	 * Every field here is static and mutable and has no synchronization, so its value is shared by
	 * all activities for the life of the process.
	 */
	public static boolean optionFlag1 = true, optionFlag2=true;
	public static String text1="", text2="", text3="", text4="",text5="", text6 = "",text7="",text8="";
	public static boolean lockedFlag = false, stateFlag1 = false, stateFlag2=false, stateFlag3 = false, stateFlag4=false, stateFlag5 = false;
	public static double value1 = 0.0, value2 = 0.0, value3 = 0.0;
	public static int count1 = 0, count2 = 0;
	public static float scale = 50;
	public static Calendar calendar2 = null; 

	/**
	 * Both sizes are 28 (4 * 7).
	 */
	public static final int fixedSize1 = 4 * 7;
	public static final int fixedSize2 = 4 * 7;

	public static String text9 = null;

	public static List itemList1, itemList2, itemList3, itemList4, itemList5, itemList6, itemList7, itemList8, itemList9;

	public static ActionQueue actionQueue;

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
	
	/**
	 * Linear in pi: 87.33 plus 1.5 per step. For example, 0 gives 87.33, 1 gives 88.83 and 257
	 * gives 472.83.
	 */
	public static double computeScaledValue(int pi) {
		return (pi * 1.5 + (double)87.33);
	}

	public static Calendar calendar1;

	/**
	 * Computed during class initialization; computeScaledValue reads no static state, so the order
	 * of these fields does not matter.
	 */
	public static final double scaledValue0 = computeScaledValue(0);

	public static final double scaledValue1 = computeScaledValue(1);

	public static final double scaledValue2 = computeScaledValue(2);

	public static final double scaledValue3 = computeScaledValue(3);

	public static final double scaledValue4 = computeScaledValue(4);

	public static final double scaledValue5 = computeScaledValue(5);
	public static final double scaledValue257 = computeScaledValue(257);
	public static final double scaledValue258 = computeScaledValue(258);
	public static final double scaledValue259 = computeScaledValue(259);
	
	public static boolean stateFlag6=false;
	
	protected static int counter=0;
	
	public static boolean optionFlag3=true;
	
	public static final long longValue1=7397376;
	
	/**
	 * 1048576 is 2^20.
	 */
	public static final long longValue2=1048576;
	
	public static int index=-1;

	public static HrData hrData;

	public static PlanetPosition planetPosition1, planetPosition2, planetPosition3, planetPosition4, planetPosition5, planetPosition6, planetPosition7, planetPosition8, planetPosition9;

	public static SkyLabel[] skyLabels;

	public static IndexList[] indexLists;
	
}
