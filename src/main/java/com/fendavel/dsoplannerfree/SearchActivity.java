/*
 * Finds sky objects that match a typed query and opens the one the user picks. The sources are the
 * built-in object data, the catalog files listed in ListRegistry, the ephemeris sources and the
 * local notes store. onCreate normalizes the query and passes it to queryHandler, and startLookup
 * posts five lookup tasks to workHandler. Picking a row does one of three things: it opens the
 * object, edits a note, or saves a ScopeSettings view and moves to the sky chart. With directOpen
 * set, the object is opened with request code 1, so onActivityResult can store the choice and
 * close this screen.
 */
package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.fendavel.dsoplannerfree.codec.BitPacking;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class SearchActivity extends MainListActivity {

	static final String QUERY_BY_NUMBER = StringDecoder.decode("lHJHMCWkW%#PRWM5lCPRn>>WY9H#HWSDSVV{InVVS|SWJI~HWS", 69);
	static final String QUERY_BY_NAME = StringDecoder.decode("pz1z4L727EWf-74#pLf-Ruu7c+zWz73,-zH71}Oz7YjY[[D}R[[Y9Y[[Y7Y[[Y", 51);
	static final String asteroidPrefix = StringDecoder.decode("MR(", 82);
	static final String numberPrefix = StringDecoder.decode(")o?", 20);

	private static final String ASTEROID_PATTERN =
		StringDecoder.decode(")ox2?&aF{", 40);
	private static final String NOISE_I =
		StringDecoder.decode("AF0DDq", 16);
	private static final String NOISE_H =
		StringDecoder.decode("p<SNug<", 40);
	private static final String NOISE_G =
		StringDecoder.decode(")UQ/V", 10);
	private static final String NOISE_F =
		StringDecoder.decode("W's4Is", 11);
	private static final String NOISE_E =
		StringDecoder.decode("f:7qc~", 44);
	private static final String NOISE_D =
		StringDecoder.decode("[h}h{h", 54);
	private static final String NOISE_C =
		StringDecoder.decode("-?fIlb", 60);
	private static final String NOISE_B =
		StringDecoder.decode("o~ _.", 76);
	private static final String NOISE_A =
		StringDecoder.decode(")&S:", 26);
	private static final String RESULT_EXTRA_KEY =
		StringDecoder.decode("E@mzvR", 5);
	static final String TITLE_SUFFIX =
		StringDecoder.decode("8tBAjT*A", 90);
	static final String TITLE_PREFIX =
		StringDecoder.decode(",p;$w=V@", 41);
	private static final String CATALOG_KEY =
		StringDecoder.decode("Uqnc*KX&zN&|q7YZ~7", 44);
	static final String timePrefix =
		StringDecoder.decode("<J_Z&;", 57);
	static final String extraSuffix =
		StringDecoder.decode("#ViYdx$i$,VQ2d", 63);
	static final String magnitudeLabel =
		StringDecoder.decode("[aF{m", 25);
	static final String sizeLabel =
		StringDecoder.decode("P.m$W", 49);
	static final String noValueText =
		StringDecoder.decode(",,", 43);
	/**
	 * Rows behind the list, holding ObservationRecord, SkyObject and IndexedItem items.
	 * onListItemClick reads it by row position, so its order must match the adapter's rows.
	 */
	List results = new ArrayList();
	Handler workHandler;
	HandlerThread workerThread;

	@Override
	protected void onActivityResult(int i, int i2, Intent intent) {
		SkyObject skyObject;
		// -1 is Activity.RESULT_OK, so a cancelled or failed child screen leaves this one open and
		// unchanged.
		if (i2 != -1) {
			return;
		}
		// Request code 1 is only set in onListItemClick when directOpen is true, and
		// selectedResult is the last clicked SkyObject.
		if (i == 1 && (skyObject = this.selectedResult) != null) {
			Calendar currentCalendar = StringDecoder.currentCalendar(this);
			CelestialPoint.setDate(StringDecoder.toLocalTime(currentCalendar));
			AppSettings.setPref(AppConstants.selectedObjectKey, skyObject, this);
			// A zoom of 8 is used when no zoom has been stored yet.
			int i3 = AppSettings.getPrefs(this).getInt(AppConstants.zoomKey, 8);
			// Updating the object to the current time first makes the saved azimuth and altitude
			// match that moment.
			skyObject.onTimeChanged(currentCalendar);
			new ScopeSettings(i3, skyObject.getAzimuth(), skyObject.currentAltitude(), currentCalendar, skyObject, 0, 1).save(this);
			finish();
		}
	}
	/**
	 * Static name search for callers without this activity. A direct match from findObject goes
	 * first, then hits from each registered catalog except those with flags 1. Flags 9 and 10 use
	 * ephemeris data, an empty payload uses ObjectDatabase and any other payload uses
	 * AdvancedQuery. A source whose update reports errors adds nothing.
	 */
	public static List searchAll(String query, Context context) {
		List results = new ArrayList();
		String normalized = normalizeQuery(query);
		CelestialPoint found = ObjectDetailActivity.findObject(normalized, context);
		if (found instanceof SkyObject) {
			results.add((SkyObject) found);
		}
		Iterator it = ListRegistry.getInstance().getList(2).iterator();
		while (it.hasNext()) {
			FileEntry pack = (FileEntry) it.next();
			if (pack.flags != 1) {
				ObjectDao ev;
				if (pack.flags == 9) {
					ev = new EphemerisQuery(context, 9);
				} else if (pack.flags == 10) {
					ev = new EphemerisQuery(context, 10);
				} else if (pack.payload.isEmpty()) {
					ev = new ObjectDatabase(context, pack.body, pack.flags);
				} else {
					ev = new AdvancedQuery(context, pack.body, pack.flags, pack.payload);
				}
				ErrorLog errorLog1 = new ErrorLog();
				ev.update(errorLog1);
				if (!errorLog1.hasErrors()) {
					List found3 = ev.searchByName(normalized);
					ev.close();
					results.addAll(found3);
				}
			}
		}
		Iterator it2 = results.iterator();
		while (it2.hasNext()) {
			it2.next();
		}
		return results;
	}
	List loadResults(int i, String str) {
		return CatalogQuery.findObjects(i, str, getApplicationContext());
	}
	/**
	 * Unlike searchAll, this also covers flags 1 through DsoDatabase2 and matches catalog ids.
	 * When searchNames is true it also matches tags, plus all keys for packets with a payload.
	 * Every hit is moved to the current time before it is returned, and a source that fails to
	 * update yields an empty list.
	 */
	final List queryCatalog(FileEntry packet, String query, boolean searchNames) {
		ObjectDao db;
		List results = new ArrayList();
		if (packet.flags == 9 || packet.flags == 10) {
			db = new EphemerisQuery(this, packet.flags);
		} else if (packet.flags == 1) {
			db = new DsoDatabase2(this);
		} else if (packet.payload.isEmpty()) {
			db = new ObjectDatabase(this, packet.body, packet.flags);
		} else {
			db = new AdvancedQuery(this, packet.body, packet.flags, packet.payload);
		}
		ErrorLog errorLog = new ErrorLog();
		db.update(errorLog);
		if (!errorLog.hasErrors()) {
			results.addAll(db.findByCatalog(query));
			if (searchNames) {
				results.addAll(db.findByTag(query));
				if (!packet.payload.isEmpty()) {
					results.addAll(((AdvancedQuery) db).searchAllKeys(query));
				}
			}
			db.close();
		}
		Calendar currentTime = StringDecoder.currentCalendar((Context) this);
		Iterator it = results.iterator();
		while (it.hasNext()) {
			((SkyObject) it.next()).onTimeChanged(currentTime);
		}
		return results;
	}
	/**
	 * The HashSet drops objects found by both name and description, so each appears once, but
	 * their order is not kept.
	 */
	final List searchLocal(String nameQuery) {
		List results = new ArrayList();
		Set resultSet = new HashSet();
		ObjectStore store = new ObjectStore(this);
		ErrorLog actionLog = new ErrorLog();
		store.open(actionLog);
		if (!actionLog.hasErrors()) {
			resultSet.addAll(store.searchByName(nameQuery));
			resultSet.addAll(store.searchByDescription(nameQuery));
			store.close();
			results.addAll(resultSet);
		}
		return results;
	}
	/** Strips ignored terms and escapes SQL LIKE wildcards. */
	public static String normalizeQuery(String query) {
		// Lower-casing first makes the removal of terms ignore case. A backslash before % and _
		// makes LIKE match them literally, and the result is upper-cased.
		return query.toLowerCase(Locale.US).replace(NOISE_A, "").replace(NOISE_B, "").replace(NOISE_C, "").replace(NOISE_D, "").replace(NOISE_E, "").replace(NOISE_F, "").replace(NOISE_G, "").replace(NOISE_H, "").replace(NOISE_I, "").replace("%", "\\%").replace("_", "\\_").toUpperCase(Locale.US);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Feature 5 is Window.FEATURE_INDETERMINATE_PROGRESS, and it must be requested before any
		// content view is set.
		requestWindowFeature(5);
		this.query = getIntent().getStringExtra("query");
		this.directOpen = getIntent().getBooleanExtra(AppConstants.KEY_DIRECT_OPEN, false);
		// A missing or empty query closes the screen without searching.
		if (this.query == null) {
			finish();
		} else if ("".equals(this.query)) {
			finish();
		} else {
			this.query = normalizeQuery(this.query);
			// Calling handleMessage directly runs the search start at once on the UI thread
			// instead of queuing a message.
			this.queryHandler.handleMessage(null);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		refreshData();
	}
	/**
	 * Redraws the result rows, so notes or objects changed on another screen show their new state.
	 */
	final void refreshData() {
		if (this.adapter != null) {
			this.adapter.notifyDataSetChanged();
		}
	}
	boolean directOpen;
	/** Resolves an id of the form TYC&lt;region&gt;-&lt;star&gt;-&lt;component&gt;. */
	public static SkyObject findByTycId(String query, Context context) {
		// For example, "tyc1234-56-1" matches and gives region 1234, star 56 and component 1.
		// Since only the text after the first three characters is split, the case of the prefix
		// does not matter.
		if (query.toUpperCase().matches("TYC[0-9]+[\\-][0-9]+[\\-][0-9]+")) {
			String[] parts = query.substring(3).split("\\-");
			int region = -1;
			int starId = -1;
			int component = -1;
			try {
				region = Integer.parseInt(parts[0]);
				starId = Integer.parseInt(parts[1]);
				component = Integer.parseInt(parts[2]);
			} catch (Exception e) {}
			// A part too long for int fails parseInt, stays -1 and makes the lookup return null.
			if (region == -1 || starId == -1 || component == -1) {
				return null;
			}
			// The packed id is looked up first, and the record file is only read when that lookup
			// returns nothing.
			SkyObject cached = CatalogIdFormatter.lookupById(BitPacking.pack(region, starId, component), context);
			if (cached != null) {
				return cached;
			}
			RecordFileSource source = new RecordFileSource();
			SkyObject result;
			// refresh runs on every exit path. Exceptions give null, while other Throwables are
			// rethrown after refresh.
			try {
				source.open();
				result = source.findRecordByKey(region, starId, component);
			} catch (Exception e3) {
				try {
					source.refresh();
					return null;
				} catch (Exception e4) {
					return null;
				}
			} catch (Throwable th) {
				try {
					source.refresh();
				} catch (Exception e5) {}
				throw th;
			}
			try {
				source.refresh();
			} catch (Exception e2) {}
			return result;
		}
		return null;
	}
	/**
	 * Reads record i from the record file. Like findByTycId, it calls refresh on every path and
	 * returns null when reading throws an Exception.
	 */
	public static SkyObject findById(int i) {
		FileRecordSource source = new FileRecordSource();
		try {
			source.open();
			SkyObject obj = source.readRecord(i);
			try {
				source.refresh();
				return obj;
			} catch (Exception e) {
				return obj;
			}
		} catch (Exception e2) {
			try {
				source.refresh();
				return null;
			} catch (Exception e3) {
				return null;
			}
		} catch (Throwable th) {
			try {
				source.refresh();
			} catch (Exception e4) {}
			throw th;
		}
	}
	String query;
	SkyObject selectedResult;
	BaseAdapter adapter;
	@Override
	public void onListItemClick(ListView listView, View v, int position, long id) {
		Object item = this.results.get(position);
		if (item instanceof ObservationRecord) {
			ObservationRecord item2 = (ObservationRecord) item;
			// A note whose object can be loaded opens that object; otherwise the note editor opens
			// with the note's data.
			SkyObject existing = new ObjectStore().loadObject(item2, new ErrorLog());
			if (existing == null) {
				NoteData noteData = new NoteData(item2);
				Intent intent = new Intent(this, NoteEditActivity.class);
				intent.putExtra(NoteEditActivity.EXTRA_BUNDLE, noteData.toBundle());
				startActivity(intent);
				return;
			}
			new ActivityLauncher2(existing, this).execute();
		} else if (item instanceof SkyObject) {
			SkyObject item22 = (SkyObject) item;
			this.selectedResult = item22;
			ActivityLauncher2 opener = new ActivityLauncher2(item22, this);
			if (this.directOpen) {
				// Only in directOpen mode is a result requested, which is what onActivityResult
				// acts on.
				opener.setRequestCode(1);
			}
			opener.execute();
		} else if (item instanceof IndexedItem) {
			IndexedItem item3 = (IndexedItem) item;
			ScopeSettings settings = new ScopeSettings(getApplicationContext());
			// The item's index is stored as the view variant with flag set, and then the sky chart
			// shows it. In directOpen mode the screen simply returns to its caller.
			settings.variant = item3.index;
			settings.flag = true;
			Calendar localTime = StringDecoder.currentCalendar(this);
			CelestialPoint.setDate(StringDecoder.toLocalTime(localTime));
			settings.save(getApplicationContext());
			if (this.directOpen) {
				finish();
			} else {
				startActivity(new Intent(this, SkyActivity.class));
				finish();
			}
		}
	}

	/** Posts the individual lookups for the query to the worker thread. */
	final void startLookup(String fragment) {
		// Spaces are removed and the text upper-cased so the pattern test ignores spacing and
		// case.
		String name = fragment.toUpperCase().replace(" ", "");
		// -1 means no asteroid number, also for a number too long for int. parseInt relies on the
		// pattern allowing only digits after the first three characters.
		int asteroidNumber = -1;
		try {
			asteroidNumber = name.matches(ASTEROID_PATTERN) ? Integer.parseInt(name.substring(3)) : -1;
		} catch (NumberFormatException e) {}
		ObjectSearchTask localSearch = new ObjectSearchTask(this, fragment);
		// A Handler runs posted tasks one at a time in posting order on its looper's thread, so
		// these lookups never run at once.
		this.workHandler.post(localSearch);
		SearchTask remoteSearch = new SearchTask(this, fragment);
		this.workHandler.post(remoteSearch);
		SearchRunnable asteroidSearch = new SearchRunnable(this, fragment, asteroidNumber);
		this.workHandler.post(asteroidSearch);
		SearchTask3 searchTask3 = new SearchTask3(this, fragment);
		this.workHandler.post(searchTask3);
		BackgroundLoader populateTask = new BackgroundLoader(this, fragment);
		this.workHandler.post(populateTask);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (this.workerThread != null) {
			// Looper.quit drops any lookups still queued, so they do not run after the activity is
			// gone.
			this.workerThread.getLooper().quit();
		}
	}

	/**
	 * Both handlers keep this activity, which they receive when the fields are set up.
	 */
	Handler resultHandler = new ListUpdateHandler(this);

	Handler queryHandler = new SearchStartHandler(this);

	SkyObject targetObject = null;

	boolean requeryPending = false;

}
