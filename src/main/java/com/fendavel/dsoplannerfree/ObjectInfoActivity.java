/*
 * Builds an editable form of rows for one catalog object and turns the edited rows back into an
 * object. createRows makes the rows, using either an existing object or blank defaults, and takes
 * the FileEntry's flags and payload into account. It then calls applyLabels, which swaps each
 * known key for a localized label and records the original key per holder in keyByHolder.
 * addRowViews puts the rows into the co_ll3 layout, and buildRecord later reads the same holders
 * by priority to rebuild a CatalogObject, or an ExtendedObjectRecord when extra fields exist.
 * saveObject appends an object to the list selected in preferences and saves that list, while
 * setup at creation is delegated to ObjectInfoHandler.
 */
package com.fendavel.dsoplannerfree;

import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ObjectInfoActivity extends PlannerActivity {
	/**
	 * The row keys below are assigned once in the static initializer. createRows passes them as
	 * each row's key, and applyLabels and sortRows match rows by comparing against these same
	 * strings.
	 */
	static final String titleKey;
	private static final String defaultType;
	private static final String headerLabel;
	private static final String notesKey;
	static final String descriptionKey;
	private static final String typeKey;
	private static final String positionAngleKey;
	private static final String magnitudeKey;
	private static final String shorterAxisKey;
	private static final String longerAxisKey;
	private static final String typeNameKey;
	private static final String decKey;
	private static final String raKey;
	/**
	 * Package-visible keys; the first four also back the EXTRA_ constants, so each of those pairs
	 * is one and the same string.
	 */
	static final String extraKeyOne;
	static final String extraKeyTwo;
	static final String extraKeyThree;
	static final String extraKeyFour;
	static final String extraKeyFive;
	static final String extraKeySix;
	static final String extraKeySeven;
	// Intent extras of this screen; the lists that start it and read its result use these keys.
	static final String EXTRA_EDITING;
	static final String EXTRA_INDEX;
	static final String EXTRA_POSITION;
	static final String EXTRA_ADDED;
	FileEntry record;
	/**
	 * Created in the constructor with a reference to this activity and invoked directly from
	 * onCreate.
	 */
	Handler handler;
	List form;
	boolean hasResults;
	CatalogObject object;
	boolean editing;
	// Original key of each holder whose value applyLabels replaced with a localized label.
	private final Map keyByHolder = new IdentityHashMap<>();

	static {
		// Each key is computed through StringDecoder.decode when the class loads, before any
		// instance exists.
		titleKey = StringDecoder.decode("R/l3RP", 42);
		defaultType = StringDecoder.decode("7[8cmC@8c,,,", 45);
		headerLabel = StringDecoder.decode("U.W=Q5|", 33);
		notesKey = StringDecoder.decode("ABYYD(7", 35);
		descriptionKey = StringDecoder.decode("p*d1k", 18);
		typeKey = StringDecoder.decode("crLM<", 22);
		positionAngleKey = StringDecoder.decode("k4", 25);
		magnitudeKey = StringDecoder.decode("#}D", 42);
		shorterAxisKey = StringDecoder.decode("h", 86);
		longerAxisKey = StringDecoder.decode("R", 26);
		typeNameKey = StringDecoder.decode("hp4o", 55);
		decKey = StringDecoder.decode("4L=", 50);
		raKey = StringDecoder.decode("nr", 22);
		extraKeyOne = StringDecoder.decode("},]t0CM", 68);
		extraKeyTwo = StringDecoder.decode(":r}rS.Gh.'^}^.c", 22);
		extraKeyThree = StringDecoder.decode("FpTw", 87);
		extraKeyFour = StringDecoder.decode("/jaI?tiFGF", 16);
		extraKeyFive = StringDecoder.decode(";J;;;;;", 51);
		extraKeySix = StringDecoder.decode("A!AA!AA", 19);
		extraKeySeven = StringDecoder.decode("IoIIIIII", 70);
		// These are aliases rather than new values, so changing extraKeyOne through extraKeyFour
		// changes the matching EXTRA_ key too.
		EXTRA_EDITING = extraKeyThree;
		EXTRA_INDEX = extraKeyTwo;
		EXTRA_POSITION = extraKeyOne;
		EXTRA_ADDED = extraKeyFour;
	}

	/**
	 * The handler exists from construction on, so it is ready when onCreate calls it; editing
	 * starts false.
	 */
	public ObjectInfoActivity() {
		super();
		this.handler = new ObjectInfoHandler(this);
		this.editing = false;
	}

	/**
	 * Appends each row's view in list order without removing existing children, so a second call
	 * adds another full set of views.
	 */
	void addRowViews(final List list) {
		final LinearLayout linearLayout = (LinearLayout) this.findViewById(R.id.co_ll3);
		for (final Iterator iterator = list.iterator(); iterator.hasNext();) {
			linearLayout.addView(((ViewProvider) iterator.next()).getView());
		}
	}


	/**
	 * The single object is wrapped in a one-element collection to fit addAll. The list id comes
	 * from preferences and falls back to 20. The object is added before saveList runs, so the
	 * saved list includes it.
	 */
	void saveObject(final CatalogObject celestialObject) {
		final CollectionIterable objectList = new CollectionIterable(Arrays.asList(new CatalogObject[]{celestialObject}));
		final int listId = AppSettings.getPreferences(this).getInt(AppConstants.PREF_LIST_ID, 20);
		ListRegistry.getInstance().getList(listId).addAll(objectList);
		new DatabaseInitializer(this).saveList(listId);
	}

	@Override
	public void onSaveInstanceState(final Bundle bundle) {
		super.onSaveInstanceState(bundle);
		// Puts destroyed=true into the saved state, so a bundle handed back on recreation carries
		// that flag.
		bundle.putBoolean("destroyed", true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Display settings are applied again on every resume, not only at creation.
		this.applyDisplaySettings();
	}

	@Override
	public void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		// This calls handleMessage directly on the current thread, outside the message queue, and
		// passes a null message, so ObjectInfoHandler must accept null.
		this.handler.handleMessage(null);
	}

	/**
	 * Returns a Pair of the rebuilt object and a flag that is true when at least one row reports
	 * isVisible. Fields with no matching row keep their defaults: zero coordinates and sizes, and
	 * empty strings.
	 */
	Pair buildRecord(final List list, final FileEntry packetRecord) {
		boolean visible = false;
		for (final Iterator iterator = list.iterator(); iterator.hasNext();) {
			if (((ViewProvider) iterator.next()).isVisible()) {
				visible = true;
				break;
			}
		}
		double ra = 0.0;
		double dec = 0.0;
		double longerAxis = 0.0;
		double shorterAxis = 0.0;
		double magnitude = 0.0;
		double positionAngle = 0.0;
		String title = "";
		String desc = "";
		String comments = "";
		// catalogs 9 and 10 get their own default object type
		int type = 1;
		// Example: flags 9 starts with type 14, but a priority-2 row later overwrites both type
		// and typeName.
		if (packetRecord.flags == 9) {
			type = 14;
		} else if (packetRecord.flags == 10) {
			type = 11;
		}
		String typeName = "";
		final KeyValueStore nonEmptyStringObjectBag = new KeyValueStore();
		// Holders are gathered from the rows first, and the switch below then reads them in row
		// order.
		final ArrayList holders = new ArrayList<>();
		final Iterator rowIterator = list.iterator();
		while (rowIterator.hasNext()) {
			holders.add(((ViewProvider) rowIterator.next()).getHolder());
		}
		int mode = 0;
		final Iterator holderIterator = holders.iterator();
		while (holderIterator.hasNext()) {
			final ValueAccessor valueAccessor = (ValueAccessor) holderIterator.next();
			// The priority is the last constructor argument createRows gave each field: 0 RA, 1
			// Dec, 2 type pair, 3 longer axis, 4 shorter axis, 5 magnitude, 6 position angle, 7
			// title, 8 description, 9 mode and 10 notes. Each cast assumes getExtra returns that
			// boxed type; a null Double or Integer throws when unboxed.
			switch (valueAccessor.getPriority()) {
				case 0: {
					ra = (Double) valueAccessor.getExtra();
					continue;
				}
				case 1: {
					dec = (Double) valueAccessor.getExtra();
					continue;
				}
				case 2: {
					final Pair pair = (Pair) valueAccessor.getExtra();
					type = (Integer) pair.first;
					// The pair holds the numeric type first and its display name second.
					typeName = (String) pair.second;
					continue;
				}
				case 3: {
					longerAxis = (Double) valueAccessor.getExtra();
					continue;
				}
				case 4: {
					shorterAxis = (Double) valueAccessor.getExtra();
					continue;
				}
				case 5: {
					magnitude = (Double) valueAccessor.getExtra();
					continue;
				}
				case 6: {
					positionAngle = (Double) valueAccessor.getExtra();
					continue;
				}
				case 7: {
					title = (String) valueAccessor.getExtra();
					continue;
				}
				case 8: {
					desc = (String) valueAccessor.getExtra();
					// An empty description falls back to the title. This works because the
					// priority-7 row comes before the priority-8 row in both the built and the
					// sorted order; otherwise title would still be empty here.
					if ("".equals(desc)) {
						desc = title;
						continue;
					}
					continue;
				}
				case 9: {
					// Mode 1 makes the coordinates go through precession below.
					mode = (Integer) valueAccessor.getExtra();
					continue;
				}
				case 10: {
					comments = (String) valueAccessor.getExtra();
					continue;
				}
				// Extra fields use priority 11 and up and are stored under the row's key. Values
				// of any other type, including null, are dropped.
				default: {
					final Object extra = valueAccessor.getExtra();
					// applyLabels may have replaced the holder's value with a label, so the
					// original key is taken from keyByHolder when present. Lookup is by holder
					// instance, not by equality.
					final String key = this.keyByHolder.containsKey(valueAccessor) ? (String) this.keyByHolder.get(valueAccessor) : valueAccessor.getValue();
					if (extra instanceof String) {
						nonEmptyStringObjectBag.putString(key, (String) extra);
					}
					if (extra instanceof Integer) {
						nonEmptyStringObjectBag.putInteger(key, (Integer) extra);
					}
					if (extra instanceof Double) {
						nonEmptyStringObjectBag.putDouble(key, (Double) extra);
					}
					if (extra instanceof TextRef) {
						nonEmptyStringObjectBag.putTextRef(key, (TextRef) extra);
					}
					if (extra instanceof StringHolder) {
						nonEmptyStringObjectBag.putTextExtra(key, (StringHolder) extra);
					}
					continue;
				}
			}
		}
		// Precession uses the current date and time and runs before the constellation is computed,
		// so the constellation matches the adjusted coordinates.
		if (mode == 1) {
			final DoublePair toEquatorial = StringDecoder.precess(ra, dec, Calendar.getInstance());
			ra = toEquatorial.ra;
			dec = toEquatorial.dec;
		}
		// Both kinds get catalog 20 and id 0. Example: a form with only the fixed rows leaves the
		// bag empty and yields a plain CatalogObject.
		final CatalogObject id = nonEmptyStringObjectBag.isEmpty()? new CatalogObject(20, 0, ra, dec, StringDecoder.computeConstellation(ra, dec), type, typeName, longerAxis, shorterAxis, magnitude, positionAngle, title, desc, comments) : new ExtendedObjectRecord(20, 0, ra, dec, StringDecoder.computeConstellation(ra, dec), type, typeName, longerAxis, shorterAxis, magnitude, positionAngle, title, desc, comments, nonEmptyStringObjectBag);
		return new Pair(id, visible);
	}

	/**
	 * Creates the form rows. Each row's priority matches the case in buildRecord that reads it
	 * back. Flags 9 and 10 omit the header, coordinate, type and size rows. Without an object,
	 * values start at zero or empty, and extra rows come from the payload instead of the object's
	 * extras.
	 */
	List createRows(final CatalogObject objectRecord, final FileEntry packetRecord) {
		final ArrayList list = new ArrayList<>();
		if (objectRecord != null) {
			if (packetRecord.flags != 9 && packetRecord.flags != 10) {
				list.add(new DetailRowView(this, new OptionItem(this, 0, 9, ObjectInfoActivity.headerLabel)));
				final DoubleValueField doubleValueField = new DoubleValueField(this, (double) objectRecord.rightAscension, ObjectInfoActivity.raKey, 0);
				list.add(new PropertyRow(this, doubleValueField));
				final DecRow decRow = new DecRow(this, (double) objectRecord.declination, ObjectInfoActivity.decKey, 1);
				list.add(new PropertyRow(this, decRow));
				// For planetary catalogs the type switch row starts out selected.
				final boolean planetary = CatalogQuery.isPlanetary(packetRecord.flags);
				final SwitchRow rankItem = new SwitchRow(this, new IntRow(this, (int) objectRecord.type, objectRecord.name, ObjectInfoActivity.typeNameKey, 2), objectRecord.type, objectRecord.name);
				if (planetary) {
					rankItem.markSelected();
				}
				list.add(rankItem);
				final DoubleParsingValue doubleParsingValue = new DoubleParsingValue(this, objectRecord.majorArcmin, ObjectInfoActivity.longerAxisKey, 3);
				list.add(new PropertyRow(this, doubleParsingValue));
				final DoubleParsingValue doubleParsingValue2 = new DoubleParsingValue(this, objectRecord.minorArcmin, ObjectInfoActivity.shorterAxisKey, 4);
				list.add(new PropertyRow(this, doubleParsingValue2));
				final DoubleParsingValue doubleParsingValue3 = new DoubleParsingValue(this, objectRecord.magnitude, ObjectInfoActivity.magnitudeKey, 5);
				list.add(new PropertyRow(this, doubleParsingValue3));
				final DoubleParsingValue doubleParsingValue4 = new DoubleParsingValue(this, objectRecord.positionAngle, ObjectInfoActivity.positionAngleKey, 6);
				list.add(new PropertyRow(this, doubleParsingValue4));
			}
			// type2 is shown under typeKey with priority 7, which buildRecord reads back as the
			// title.
			final TextOption textOption = new TextOption(this, objectRecord.type2, ObjectInfoActivity.typeKey, 7);
			list.add(new PropertyRow(this, textOption));
			final StringField textProperty = new StringField(this, objectRecord.description, ObjectInfoActivity.descriptionKey, 8);
			list.add(new PropertyRow(this, textProperty));
			final StringField textProperty2 = new StringField(this, objectRecord.notes, ObjectInfoActivity.notesKey, 10);
			list.add(new PropertyRow(this, textProperty2));
			if (objectRecord instanceof ExtendedObjectRecord) {
				final KeyValueStore extras = ((ExtendedObjectRecord) objectRecord).getExtras();
				// Extra rows get consecutive priorities from 11 in the order strings, integers,
				// doubles, text references and text extras. Example: two strings and one integer
				// get 11, 12 and 13. buildRecord handles every such priority in its default case.
				int index = 11;
				for (final Map.Entry entry : (Set<Map.Entry>) extras.getStrings().entrySet()) {
					final StringField textProperty3 = new StringField(this, (String) entry.getValue(), (String) entry.getKey(), index);
					list.add(new PropertyRow(this, textProperty3));
					++index;
				}
				for (final Map.Entry entry : (Set<Map.Entry>) extras.getIntegers().entrySet()) {
					final IntField numericItem = new IntField(this, (Integer) entry.getValue(), (String) entry.getKey(), index);
					list.add(new PropertyRow(this, numericItem));
					++index;
				}
				for (final Map.Entry entry : (Set<Map.Entry>) extras.getDoubles().entrySet()) {
					final DoubleValue precisionField = new DoubleValue((Double) entry.getValue(), (String) entry.getKey(), index);
					list.add(new PropertyRow(this, precisionField));
					++index;
				}
				for (final Map.Entry entry : (Set<Map.Entry>) extras.getTextRefs().entrySet()) {
					final ChoiceRow specialCatalogEntry = new ChoiceRow(this, (String) entry.getValue(), (String) entry.getKey(), index);
					list.add(new ChoiceRowItem(this, specialCatalogEntry));
					++index;
				}
				for (final Map.Entry entry : (Set<Map.Entry>) extras.getTextExtras().entrySet()) {
					final UrlValueField urlValueField = new UrlValueField(this, (String) entry.getValue(), (String) entry.getKey(), index);
					list.add(new PropertyRow(this, urlValueField));
					++index;
				}
			}
		} else {
			// New objects start at RA 0, Dec 0 and type 1 with an empty name, matching
			// buildRecord's defaults.
			if (packetRecord.flags != 9 && packetRecord.flags != 10) {
				list.add(new DetailRowView(this, new OptionItem(this, 0, 9, ObjectInfoActivity.headerLabel)));
				final DoubleValueField doubleValueField2 = new DoubleValueField(this, 0.0, ObjectInfoActivity.raKey, 0);
				list.add(new PropertyRow(this, doubleValueField2));
				final DecRow decRow2 = new DecRow(this, 0.0, ObjectInfoActivity.decKey, 1);
				list.add(new PropertyRow(this, decRow2));
				final boolean planetary2 = CatalogQuery.isPlanetary(packetRecord.flags);
				final SwitchRow rankItem2 = new SwitchRow(this, new IntRow(this, 1, "", ObjectInfoActivity.typeNameKey, 2), 1, "");
				if (planetary2) {
					rankItem2.markSelected();
				}
				list.add(rankItem2);
				final DoubleParsingValue doubleParsingValue5 = new DoubleParsingValue(this, Double.valueOf(0.0), ObjectInfoActivity.longerAxisKey, 3);
				list.add(new PropertyRow(this, doubleParsingValue5));
				final DoubleParsingValue doubleParsingValue6 = new DoubleParsingValue(this, Double.valueOf(0.0), ObjectInfoActivity.shorterAxisKey, 4);
				list.add(new PropertyRow(this, doubleParsingValue6));
				final DoubleParsingValue doubleParsingValue7 = new DoubleParsingValue(this, Double.valueOf(0.0), ObjectInfoActivity.magnitudeKey, 5);
				list.add(new PropertyRow(this, doubleParsingValue7));
				final DoubleParsingValue doubleParsingValue8 = new DoubleParsingValue(this, Double.valueOf(0.0), ObjectInfoActivity.positionAngleKey, 6);
				list.add(new PropertyRow(this, doubleParsingValue8));
			}
			final TextOption textOption2 = new TextOption(this, ObjectInfoActivity.defaultType, ObjectInfoActivity.typeKey, 7);
			list.add(new PropertyRow(this, textOption2));
			final StringField textProperty4 = new StringField(this, "", ObjectInfoActivity.descriptionKey, 8);
			list.add(new PropertyRow(this, textProperty4));
			final StringField textProperty5 = new StringField(this, "", ObjectInfoActivity.notesKey, 10);
			list.add(new PropertyRow(this, textProperty5));
			// With an empty payload no extra rows are added, so buildRecord's bag stays empty.
			if (!packetRecord.payload.isEmpty()) {
				int index = 11;
				// the payload maps each extra field name to its value kind
				for (final Map.Entry entry : (Set<Map.Entry>) packetRecord.payload.getMap().entrySet()) {
					// Kind codes map as 1 string, 2 double, 3 integer, 4 choice and 5 URL. Any
					// other code adds no row and does not advance index, and a null kind throws on
					// unboxing.
					switch ((Integer) entry.getValue()) {
						case 3: {
							final IntField numericItem2 = new IntField(this, 0, (String) entry.getKey(), index);
							list.add(new PropertyRow(this, numericItem2));
							++index;
							break;
						}
						case 2: {
							final DoubleValue precisionField2 = new DoubleValue(0.0, (String) entry.getKey(), index);
							list.add(new PropertyRow(this, precisionField2));
							++index;
							break;
						}
						case 1: {
							final StringField textProperty6 = new StringField(this, "", (String) entry.getKey(), index);
							list.add(new PropertyRow(this, textProperty6));
							++index;
							break;
						}
						case 4: {
							final ChoiceRow specialCatalogEntry2 = new ChoiceRow(this, "", (String) entry.getKey(), index);
							list.add(new ChoiceRowItem(this, specialCatalogEntry2));
							++index;
							break;
						}
						case 5: {
							final UrlValueField urlValueField2 = new UrlValueField(this, "", (String) entry.getKey(), index);
							list.add(new PropertyRow(this, urlValueField2));
							++index;
							break;
						}
					}
				}
			}
		}
		// Rows are sorted by their keys before labels are applied.
		if (packetRecord.flags == 10 || packetRecord.flags == 9) {
			final List sorted = this.sortRows(list);
			this.applyLabels(sorted);
			return sorted;
		}
		this.applyLabels(list);
		return list;
	}


	/**
	 * keys[i] is labeled by labelIds[i], so both arrays hold 23 entries and must stay aligned. If
	 * two constants hold the same string, the later index wins in the map.
	 */
	private void applyLabels(final List list) {
		final String[] keys = {
				ObjectInfoActivity.typeKey,
				ObjectInfoActivity.descriptionKey,
				ObjectInfoActivity.notesKey,
				ObjectInfoActivity.longerAxisKey,
				ObjectInfoActivity.shorterAxisKey,
				PlanetPosition.KEY_EPOCH_YEAR,
				PlanetPosition.KEY_EPOCH_MONTH,
				PlanetPosition.KEY_EPOCH_DAY,
				CatalogSource.magnitudeOffsetKey,
				PlanetPosition.KEY_ECCENTRICITY,
				PlanetPosition.KEY_INCLINATION,
				PlanetPosition.KEY_LONGITUDE_OF_NODE,
				CatalogSource.semiLatusRectumKey,
				CatalogSource.massRatioKey,
				PlanetPosition.KEY_ARG_OF_PERIHELION,
				PlanetPositionLoader.KEY_MASS_RATIO,
				PlanetPositionLoader.KEY_MAGNITUDE_OFFSET,
				PlanetPositionLoader.KEY_MEAN_ANOMALY,
				PlanetPositionLoader.KEY_SEMI_MAJOR_AXIS,
				ObjectInfoActivity.magnitudeKey,
				ObjectInfoActivity.positionAngleKey,
				ObjectInfoActivity.raKey,
				ObjectInfoActivity.decKey};
		final int[] labelIds = {
				R.string.short_name_of_the_object,
				R.string.long_name_of_the_object,
				R.string.text_comment_on_an_object,
				R.string.object_dimensions_in_minutes_longer_axis,
				R.string.object_dimensions_in_minutes_shorter_axis,
				R.string.orbit_elements_epoch_year,
				R.string.orbit_elements_epoch_month,
				R.string.orbit_elements_epoch_day,
				R.string.absolute_star_magnitude,
				R.string.orbital_excentricity,
				R.string.inclination_to_the_ecliptic_j2000_0_degrees_,
				R.string.longitude_of_the_ascending_node_j2000_0_degrees_,
				R.string.perihelion_distance_au_,
				R.string.star_magnitude_slope_parameter,
				R.string.argument_of_perihelion_j2000_0_degrees_,
				R.string.star_magnitude_slope_parameter,
				R.string.absolute_star_magnitude,
				R.string.mean_anomaly_at_the_epoch_degrees_,
				R.string.semimajor_axis_of_the_orbit_au_,
				R.string.magnitude_of_an_object,
				R.string.position_angle_in_degrees,
				R.string.right_ascension,
				R.string.declination};
		final String[] labels = new String[labelIds.length];
		final HashMap indexByKey = new HashMap<>();
		for (int i = 0; i < keys.length; i++) {
			indexByKey.put(keys[i], i);
		}
		for (int j = 0; j < labelIds.length; j++) {
			// Labels are read from resources on each call, so they follow the current locale.
			labels[j] = this.getString(labelIds[j]);
		}
		final Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			final ViewProvider row = (ViewProvider) iterator.next();
			// A row matches when its holder's current value equals a key. Unmatched rows keep
			// their key as the visible text.
			final Integer index = (Integer) indexByKey.get(row.getHolder().getValue());
			if (index != null) {
				// The key is stored before it is overwritten, so buildRecord can still file the
				// value under it.
				this.keyByHolder.put(row.getHolder(), row.getHolder().getValue());
				row.getHolder().setValue(labels[index]);
			}
		}
	}

	/**
	 * Moves rows whose key is listed to the slot given by that key's index. Example: [notes, type,
	 * desc] becomes [desc, type, notes] at k=0 and [type, desc, notes] at k=1. Each slot is
	 * visited once, and a row swapped into slot k is not checked again there. A matched index must
	 * be below the row count, or swap fails with an out-of-bounds error.
	 */
	private List sortRows(final List list) {
		final String[] keys = {
				ObjectInfoActivity.typeKey,
				ObjectInfoActivity.descriptionKey,
				ObjectInfoActivity.notesKey,
				PlanetPosition.KEY_EPOCH_YEAR,
				PlanetPosition.KEY_EPOCH_MONTH,
				PlanetPosition.KEY_EPOCH_DAY};
		final HashMap indexByKey = new HashMap<>();
		final ViewProvider[] rowArray = new ViewProvider[list.size()];
		for (int i = 0; i < keys.length; i++) {
			indexByKey.put(keys[i], i);
		}
		for (int j = 0; j < rowArray.length; j++) {
			rowArray[j] = (ViewProvider) list.get(j);
		}
		// move rows with a known key to the position of that key
		for (int k = 0; k < rowArray.length; k++) {
			final Integer index = (Integer) indexByKey.get(rowArray[k].getHolder().getValue());
			if (index != null && k != index) {
				this.swap(rowArray, k, index);
			}
		}
		// Arrays.asList gives a fixed-size list backed by rowArray, so later add or remove calls
		// on it throw.
		return Arrays.asList(rowArray);
	}

	private void swap(final Object[] array, final int i, final int j) {
		final Object tmp = array[i];
		array[i] = array[j];
		array[j] = tmp;
	}

	/**
	 * Returns true as soon as one row was changed. An empty list gives false.
	 */
	final boolean hasChanged(final List list) {
		// Uses the same isVisible test as the visible flag that buildRecord returns.
		final Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			if (((ViewProvider) iterator.next()).isVisible()) {
				return true;
			}
		}
		return false;
	}
}
