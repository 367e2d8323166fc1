/*
 * Keeps a static table of levels, each a FloatTriple of three floats, and maps field-of-view
 * values onto a two-thumb slider from 0 to 100 and onto a position between zoomMin and zoomMax.
 * setupSlider hides the panel, parses the table from saved settings or from the built-in string,
 * builds the RangeSeekBar and moves its thumbs to the current level. setFov and setFovOther pick
 * the first level whose valueA does not exceed the field of view and recompute sliderScale, which
 * fovToPosition then uses with that level's valueB and valueC. The table, the current level and
 * the scale are static, so all instances and the static methods share them, and fovToPosition
 * needs currentLevel set first.
 */
package com.fendavel.dsoplannerfree;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Panel with a range slider whose levels depend on the field of view.
 */

public class FovSlider extends RelativeLayout
{
	/**
	 * Pieces of the built-in level table, filled by the static initializer at the end of the class
	 * and joined in buildLevelsString.
	 */
	private static final String	encodedLevelsPart1;
	private static final String	encodedLevelsPart2;
	private static final String	encodedLevelsPart3;
	private static final String	encodedLevelsPart4;
	private static final String	encodedLevelsPart5;
	private static final String	encodedLevelsPart6;
	private static final String	encodedLevelsPart7;
	private static final String	encodedLevelsPart8;
	private static final String	encodedLevelsPart9;
	private static final String	encodedLevelsPart10;
	private static final String	encodedLevelsPart11;
	private static final String	encodedLevelsPart12;
	private static final String	encodedLevelsPart13;
	private static final String	encodedLevelsPart14;
	private static final String	encodedLevelsPart15;
	private static final String	encodedLevelsPart16;
	private static final String	encodedLevelsPart17;
	private static final String	encodedLevelsPart18;
	private static final String	encodedLevelsPart19;
	private static final String	encodedLevelsPart20;
	private static final String	encodedLevelsPart21;
	private static final String	encodedLevelsPart22;
	private static final String	encodedLevelsPart23;
	private static final String	encodedLevelsPart24;

	/**
	 * Inflates the boldness layout into this panel; setupSlider must still run before the range
	 * slider exists, and activity must be a SkyActivity for invalidateActivity.
	 */
	public FovSlider(Activity activity)
	{
		super(activity);
		this.activity = activity;
		LayoutInflater.from(activity).inflate(R.layout.boldness, this, true);
		findViewById(R.id.boldness).setOnClickListener(new NoOpClickListener(this));
	}

	/**
	 * Output range of fovToPosition: a field of view at or above the level's valueB maps to
	 * zoomMin, and one at or below valueC maps to zoomMax.
	 */
	private static int				zoomMin		= 1;
	private static int				zoomMax		= 20;
	/**
	 * Position units per unit of field of view, (zoomMax - zoomMin) / (valueB - valueC); with
	 * valueB 10 and valueC 1 it is 19 / 9, about 2.11. Equal bounds give a float division by zero,
	 * which yields infinity rather than an exception.
	 */
	private static float				sliderScale	= 1.0F;
	/**
	 * Order matters: the level search takes the first entry whose valueA is not above the field of
	 * view.
	 */
	private static ArrayList<FloatTriple>	levels		= new ArrayList<FloatTriple>();
	/**
	 * Null until some level matches a field of view; package-visible and shared across instances.
	 */
	static FloatTriple			currentLevel	= null;
	private boolean						shown			= false;
	private RangeSeekBar			rangeSlider	= null;
	private Context								activity;

	public void setupSlider()
	{
		setFocusable(true);
		setFocusableInTouchMode(true);
		// 8 is View.GONE, matching shown = false so that show() and hide() stay in step.
		setVisibility(8);
		shown = false;
		String s = AppSettings.loadObjectListString();
		// A saved list takes priority; the built-in string is used only when none is stored.
		parseLevels(s != null ? s : buildLevelsString());
		// Integer range 0 to 100, the same range that fovToSliderValue and sliderValueToFov
		// convert to and from.
		rangeSlider = new RangeSeekBar(Integer.valueOf(0), Integer.valueOf(100), activity);
		rangeSlider.setNightmode(AppSettings.isNightMode());
		rangeSlider.setNotifyWhileDragging(true);
		rangeSlider.setOnRangeSeekBarChangeListener(new IntPairListener(this));
		((ViewGroup) findViewById(R.id.rangeSlider)).addView(rangeSlider);
		updateSliderValues();
		Button resetButton = (Button) findViewById(R.id.bb_reset);
		resetButton.setOnClickListener(new LocationSelectClickListener(this));
	}

	/**
	 * Changes the shared level object in place, so the edit is also in the levels list and is
	 * written by saveLevels; currentLevel must not be null.
	 */
	protected void setRange(float valueB, float valueC)
	{
		currentLevel.valueB = valueB;
		currentLevel.valueC = valueC;
		sliderScale = (float) (zoomMax - zoomMin) / (currentLevel.valueB - currentLevel.valueC);
	}

	/**
	 * Entries are separated by ';' and hold three space-separated floats; values after the third
	 * are ignored. An entry that is short or not numeric throws and is skipped, so "90 60 10;bad"
	 * yields one level. The list is cleared first, so reloading replaces the table instead of
	 * appending to it.
	 */
	private static void parseLevels(String input)
	{
		String arrayOfLevels[] = input.split(";");
		levels.clear();

		for (String levelString : arrayOfLevels)
		{
			String values[] = levelString.split(" ");

			try
			{
				levels.add(new FloatTriple(Float.parseFloat(values[0]), Float.parseFloat(values[1]), Float.parseFloat(values[2])));
				continue;
			}
			catch (Exception ex)
			{
				continue;
			}
		}

	}

	final void updateSliderValues()
	{
		if (currentLevel == null)
			return;
		if (rangeSlider == null)
			return;
		else
		{
			// The mapping falls as the field of view rises, so valueB sets the min thumb and
			// valueC the max thumb.
			rangeSlider.setSelectedMinValue(Integer.valueOf(fovToSliderValue(currentLevel.valueB)));
			rangeSlider.setSelectedMaxValue(Integer.valueOf(fovToSliderValue(currentLevel.valueC)));
			return;
		}
	}

	static String buildLevelsString()
	{
		// Both orders end with parts 13 and 12; a nonzero skin variant counter selects the first
		// string.
		String skinLevelsString = encodedLevelsPart24 + encodedLevelsPart23 + encodedLevelsPart22 + encodedLevelsPart21 + encodedLevelsPart20
						+ encodedLevelsPart19 + encodedLevelsPart18 + encodedLevelsPart17 + encodedLevelsPart16 + encodedLevelsPart15
						+ encodedLevelsPart14 + encodedLevelsPart13 + encodedLevelsPart12;
		String defaultLevelsString = encodedLevelsPart11 + encodedLevelsPart10 + encodedLevelsPart9 + encodedLevelsPart8 + encodedLevelsPart7
						+ encodedLevelsPart6 + encodedLevelsPart5 + encodedLevelsPart4 + encodedLevelsPart3 + encodedLevelsPart2 + encodedLevelsPart1
						+ encodedLevelsPart13 + encodedLevelsPart12;
		return AppSettings.getSkinVariantCounter() != 0 ? skinLevelsString : defaultLevelsString;
	}

	protected void invalidateActivity()
	{
		((SkyActivity) activity).getSkyView().postInvalidate();
	}

	/**
	 * Truncates 100 * (18 - f) / 58 toward zero: f = 18 gives 0, f = -40 gives 100, f = 5 gives
	 * 22.41, so 22. Inputs outside -40 to 18 fall outside the slider range.
	 */
	private static int fovToSliderValue(double f)
	{
		return (int) (100D * (18D - f) / 58D);
	}

	protected float sliderValueToFov(int i)
	{
		// Inverse of fovToSliderValue up to truncation: 0 gives 18, 100 gives -40, and 22 gives
		// 5.24.
		return 18F - 58F * (float) i / 100F;
	}

	public boolean isPanelShown()
	{
		return shown;
	}

	public void hide()
	{
		if (shown)
		{
			setVisibility(8);
			shown = false;
		}
	}

	public void show()
	{

		if (!shown)
		{
			setVisibility(0);
			shown = true;
		}
	}

	public void setFov(double fov)
	{
		// Returns early only when the current level's valueA equals fov exactly; any other value
		// rescans the table.
		if (currentLevel != null && (currentLevel == null || currentLevel.valueA == fov))
			return;
	
		// With levels whose valueA values are 90, 30 and 5, a fov of 40 selects 30; if none
		// qualifies, currentLevel keeps its old value.
		for (FloatTriple level : levels)
		{
			if (level.valueA > fov)
				continue;
			currentLevel = level;
			sliderScale = (float) (zoomMax - zoomMin) / (currentLevel.valueB - currentLevel.valueC);
			break;
		}

		updateSliderValues();
	}

	public static void saveLevels()
	{
		AppSettings.saveObjectList(levels);
	}

	public static float fovToPosition(double d)
	{
		// Linear between the bounds: with valueB 10, valueC 1 and scale 19 / 9, d = 5 gives 1 + 5
		// * 19 / 9, about 11.56; d = 12 gives 1; d = 0.5 gives 20.
		return (float) (d >= (double) currentLevel.valueB ? (float) zoomMin : d <= (double) currentLevel.valueC ? zoomMax : (float) zoomMin
									+ (currentLevel.valueB - (float) d) * sliderScale);
	}

	public static void reloadLevels(double fov)
	{
		String levels = AppSettings.loadObjectListString();
		parseLevels(levels != null ? levels : buildLevelsString());
		FloatTriple previous = currentLevel;
		// Clearing currentLevel stops setFovOther from returning early. If no level matches, the
		// previous object is restored even though it may no longer be in the new table.
		currentLevel = null;
		setFovOther(fov);
		if (currentLevel == null)
			currentLevel = previous;
	}

	/**
	 * Same selection as setFov, but static and without moving the slider thumbs.
	 */
	public static void setFovOther(double fov)
	{

		if (currentLevel != null && (currentLevel == null || currentLevel.valueA == fov))
			return;

		for (FloatTriple level : levels)
			if (level.valueA <= fov)
			{
				currentLevel = level;
				sliderScale = (float) (zoomMax - zoomMin) / (currentLevel.valueB - currentLevel.valueC);
				break;
			}

	}

	/**
	 * Runs at class load, so the parts are set before any static method can call
	 * buildLevelsString; the join order there, not the order here, decides the result.
	 */
	static
	{
		encodedLevelsPart1 = StringDecoder.decode("nI/L>)JIn>nIn3", 54);
		encodedLevelsPart2 = StringDecoder.decode("/V>@llV/@/V/0", 41);
		encodedLevelsPart3 = StringDecoder.decode("rbq(rrbq(qbq=", 75);
		encodedLevelsPart4 = StringDecoder.decode("9bq(rrbq(qbq=", 75);
		encodedLevelsPart5 = StringDecoder.decode("CTpoZTpolBpTpe", 72);
		encodedLevelsPart6 = StringDecoder.decode(")nIn>gIn>p)nIn3", 54);
		encodedLevelsPart7 = StringDecoder.decode("S!1!xa1!x;z!1!{", 33);
		encodedLevelsPart8 = StringDecoder.decode("9171PF71PJ:171H", 49);
		encodedLevelsPart9 = StringDecoder.decode("NtAvypAvys}tAvn", 3);
		encodedLevelsPart10 = StringDecoder.decode("h.r.thr.t=v.r.J", 16);
		encodedLevelsPart11 = StringDecoder.decode(";LkLvgk.vC>LkL?", 81);
		encodedLevelsPart12 = StringDecoder.decode("z:zmE[v:zEz:z/", 82);
		encodedLevelsPart13 = StringDecoder.decode("^[paKpR[^K^[^~", 23);
		encodedLevelsPart14 = StringDecoder.decode(":%h!S@A%/S:%:V", 6);
		encodedLevelsPart15 = StringDecoder.decode("%N1R<#N=R1N=$", 22);
		encodedLevelsPart16 = StringDecoder.decode("_~&p__~&pe~&y", 58);
		encodedLevelsPart17 = StringDecoder.decode("?6MJaa6MJ|6D8", 53);
		encodedLevelsPart18 = StringDecoder.decode("h~&p*~*p_~Iy", 58);
		encodedLevelsPart19 = StringDecoder.decode("}vAvy_Azy}Azn", 3);
		encodedLevelsPart20 = StringDecoder.decode("j,d,qNdEq,d,S", 61);
		encodedLevelsPart21 = StringDecoder.decode("EWCWkXCFk#WCXZ", 83);
		encodedLevelsPart22 = StringDecoder.decode("ih~&p4~ipc_~ey", 58);
		encodedLevelsPart23 = StringDecoder.decode("?P2Pd?2:dLu2!%", 63);
		encodedLevelsPart24 = StringDecoder.decode("^M6MJ|6?TJ<T8", 53);
	}
}
