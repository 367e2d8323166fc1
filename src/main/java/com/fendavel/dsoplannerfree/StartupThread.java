/*
 * Runs the app's startup work on a background thread and then notifies a handler. It sets up
 * storage paths and folders, seeds time preferences, fills the numbered slots of ListRegistry,
 * builds planet symbols, reads star index lists and offset tables, queues point files, loads
 * settings and finally the stored settings map. Almost every result goes into static fields of
 * AppState, SkyCache and StringDecoder, so the order inside run matters: later steps read what
 * earlier ones wrote. The static helpers initializeData, loadFileList and isDataMissing can also
 * be called without the thread, and isDataMissing reports whether the state that run builds is
 * present.
 */
package com.fendavel.dsoplannerfree;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * One instance runs the whole startup sequence once when started; it keeps only the context and
 * handler passed to the constructor.
 */
public class StartupThread extends Thread {

	/**
	 * Supplies resources, preferences, the files and database directories and system services for
	 * every step of run.
	 */
	Context context;
	
	/**
	 * May be null; when set, it gets one empty message with what 0 after every other step of run
	 * has finished.
	 */
	Handler handler;
	
	public StartupThread(Context context, Handler handler) {
		this.context = context;			
		this.handler = handler;
	}

	@Override
	public void run() {
		
		// Set before any other step, so every later step runs with the application context already
		// stored in AppState.
		AppState.setContext(context.getApplicationContext());
		
		// Must come first: the offset loaders in loadCatalogs and loadPoints in initActionQueue
		// open the File objects and directory paths that initPaths stores in AppState.
		initPaths();
		
		CelestialPoint.setHeight(AppSettings.getScreenHeight());
		
		initPrefs();
		
		// Clears ListRegistry and creates slot 2, which loadCatalogs iterates at its end, so this
		// call must stay ahead of loadCatalogs.
		registerStores();		
		
		initPlanets();
		
		loadCatalogs();
		
		initActionQueue();
		
		AppSettings.resetSkinVariant();		
				
		// Takes a keyguard lock tagged with the service-name string and disables the keyguard
		// through it; the lock is kept only in this local variable.
		KeyguardManager manager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		KeyguardManager.KeyguardLock lock = manager.newKeyguardLock(Context.KEYGUARD_SERVICE);
		lock.disableKeyguard();
		
		AppSettings.loadSettings(context);
		AppSettings.loadSkyFromPrefs();
		AppSettings.setPrimaryFlag(false, context);
		AppSettings.loadSiteValue();
		AppSettings.loadLabelFlags();
		AppSettings.loadLayerThresholdValue();
		AppSettings.loadGraphVisibility();
		AppSettings.loadColorStops();
		AppSettings.loadMaxFov();
		AppSettings.loadLayerThreshold();
		AppSettings.loadLayerVisibility();
		AppSettings.loadScaleLabels(context);
		
		AppSettings.migrateScopeOffset(context);
		AppSettings.loadObjectSelection(context);				
			
		// Fills StringDecoder.settingsMap from the saved data file, or from defaults that are then
		// written back.
		StartupThread.initializeData(context);
		
		// A null handler means nobody is told that startup ended; the message carries no payload.
		if (handler != null) {
			handler.sendEmptyMessage(0);
		}
		
		return;		
	}
	
	/**
	 * Tries the saved file first. Any failure, whether the file is absent, cannot be read, is
	 * empty or has a first item whose type is not 7, falls back to StringDecoder.initDefaults and
	 * then writes the current map out, so the next start can load it.
	 */
	public static void initializeData(Context context) {
		boolean success = loadDataFile(context);
		if (!success) {
			StringDecoder.initDefaults(context);
			saveDataFile(context);
		}
	}
	
	/**
	 * Returns true only when the first ShItem in the file has type 7. Its intsValue is taken as
	 * flat key/value pairs, and each pair is put into settingsMap, so keys not in the file keep
	 * their current values. Example: intsValue {5, 1, 9, 0} calls put(5, 1) and put(9, 0).
	 */
	private static boolean loadDataFile(Context context) {		
		File fileDir = context.getFilesDir();
		File dataFile = new File(fileDir, AppConstants.dataFileName);
		
		boolean success = false;		

		if (dataFile.exists()) {
			SortableList array = null;
			InputStream is = null;			
			
			try {
				is = new FileInputStream(dataFile);
				InputReader reader = new InputReader(is);
				// The empty name and ShItem type match saveDataFile, so a saved file loads
				// back.
				array = new ObjectListStore("", ShItem.class);							
				array.load(reader);
				if (array.size() > 0) {
					ShItem typedValue = (ShItem) array.get(0);					
					if (typedValue.type == 7) {
						int[] items = typedValue.intsValue;
						// Steps two ints at a time. With an odd length, items[i + 1] throws on the
						// last key, the catch absorbs it, pairs before it stay in the map and
						// success stays false.
						for (int i = 0; i < items.length; i = i + 2) {
							int key = items[i];
							int value = items[i + 1];
							StringDecoder.settingsMap.put(key, value);
						}
						success = true;
					}
				}				
			}
			catch (Exception e) {
			}
			finally {
				// is is still null when the FileInputStream constructor threw; the resulting
				// NullPointerException is caught by the inner catch.
				try {
					is.close();
				}
				catch (Exception ex) {
				}
			}
		}
		
		return success;
	}
	
	/**
	 * Writes settingsMap in the layout loadDataFile reads: one ShItem whose ints alternate key and
	 * value. loadDataFile accepts the file only if that item's type reads back as 7. Exceptions
	 * end the write without telling the caller.
	 */
	private static void saveDataFile(Context context) {
		SortableList array = new ObjectListStore("", ShItem.class);
		
		// Two ints per entry. Example: a map {5→1, 9→0} gives length 4 and contents {5, 1, 9, 0}
		// in the map's iteration order; an empty map gives an empty array.
		int[] items = new int[StringDecoder.settingsMap.size() * 2];
		int i = 0;
		for (Map.Entry<Integer, Integer> entry: StringDecoder.settingsMap.entrySet()) {
			items[i++] = entry.getKey();
			items[i++] = entry.getValue();
		}
		ShItem typedValue = new ShItem("", items);
		// One ShItem only, matching the get(0) read in loadDataFile.
		array.addAll(new CollectionIterable(Arrays.asList(new Object[]{typedValue})));
		
		OutputStream os = null;
		File newFile = null;
		
		try {
			File fileDir = context.getFilesDir();			
			newFile = new File(fileDir, AppConstants.dataFileName);
			os = new FileOutputStream(newFile);					
			DataResultWriter writer = new DataResultWriter(new BufferedOutputStream(os));
			array.save(writer);
		}
		catch (Exception e) {
		}
		finally {
			try {
				os.close();
			}
			catch (Exception ex) {
			}
		}
	}
	
	/**
	 * With readAgain false, PreferenceManager applies the XML defaults only if defaults have not
	 * been applied before, so values the user changed stay. It then installs the crash handler and
	 * calls ErrorLogger.sendLogByEmail with the activity.
	 */
	public static void configure(Activity activity) {
		
		PreferenceManager.setDefaultValues(activity, R.xml.settings_graph, false);
		PreferenceManager.setDefaultValues(activity, R.xml.settings_system, false);
		
		// Register handler for unhandled exceptions.
		Thread.UncaughtExceptionHandler oldHandler = Thread.getDefaultUncaughtExceptionHandler();

		// The previous default handler is handed to CrashReportHandler rather than dropped.
		Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(oldHandler));
		
		ErrorLogger.sendLogByEmail(activity);
		
	}

	/**
	 * Returns true as soon as one of the listed ListRegistry ids has no list. Otherwise it checks
	 * the AppState fields that run fills. The ids are among those registerStores sets; slots 9, 10
	 * and 11 are not checked.
	 */
	public static boolean isDataMissing() {
		int[] lists = new int[11];
		lists[0] = 1;
		lists[1] = 20;
		lists[2] = 21;
		lists[3] = 22;
		lists[4] = 23;		
		lists[5] = 2;
		lists[6] = 3;
		lists[7] = 4;
		lists[8] = 7;
		lists[9] = 8;
		lists[10] = 3;
		ListStore pseudoObjectStore = ListRegistry.getInstance();
		// Starts as true so that the early return inside the loop reports the data as missing.
		boolean missing = true;
		for (int list: lists) {			
			if (pseudoObjectStore.get(list) == null) {
				return missing;
			}
		}
		missing = false;
		// The nested checks amount to this: missing is true if any of planetList, brightStars,
		// hrIndex, cfLists or actionQueue is null.
		if (AppState.planetList == null) {
			missing = true;
		}
		else {
			if (AppState.brightStars == null) {
				missing = true;
			}
			else {
				if (AppState.hrIndex == null) {
					missing = true;
				}
				else {
					if (AppState.cfLists == null) {
						missing = true;
					}
					else {
						if (AppState.actionQueue == null) {
							missing = true;
						}
					}
				}
			}
		}
		return missing;
	}
	
	/**
	 * Does nothing when slot 2 already holds a list and reload is false. Otherwise it puts a fresh
	 * store in slot 2 before reading from the backup file named backupPrefix + "2" in filesDir.
	 * Because of that order, a failed read leaves an empty list in the slot rather than no list.
	 */
	public static void loadFileList(Context context, File filesDir, boolean reload) {
		
		SortableList pseudoArray = ListRegistry.getInstance().get(2);
		
		if (pseudoArray == null || reload) {
			if (pseudoArray != null) {
				ListRegistry.getInstance().remove(2);
			}
			pseudoArray = new ObjectListStore(StartupThread.fileEntryName, FileEntry.class);
			
			ListRegistry.getInstance().set(2, pseudoArray);
			
			InputStream is = null;
			
			try {
				File dataFile2 = new File(filesDir, AppConstants.backupPrefix + "2");
				is = new FileInputStream(dataFile2);
				InputReader reader = new InputReader(is);										
				pseudoArray.load(reader);
			}
			catch (Exception e) {				
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				PrintStream ps = new PrintStream(baos);
				e.printStackTrace(ps);						
			}
			finally {
				try {
					// is is null when the backup file could not be opened; the
					// NullPointerException from close is caught.
					is.close();
				}
				catch (Exception e1) {					
				}
			}
			
			// More than 5 entries are discarded, as in DatabaseInitializer. An empty list, including
			// one left by a failed load, then gets a single default packet named "1".
			if (pseudoArray.size() > 5) {
				pseudoArray.clear();
			}
			
			if (pseudoArray.size() == 0) {
				// Built from packetTitle and AppConstants.databaseName; loadCatalogs later treats
				// each entry's body as a file path and its flags as the key for putCatalogCount.
				FileEntry packet = new FileEntry(1000, 1, packetTitle, AppConstants.databaseName, new DefaultOptions()); 
				pseudoArray.addAll(new CollectionIterable(Arrays.asList(packet)));
				((SortableList) pseudoArray).setName("1");
			}						
		}
	}
	
	/**
	 * Builds the AppState paths: some under the app's external files directory, some under a named
	 * folder at the external storage root. It also creates the data File objects under dataDirPath
	 * and makes the directories. Everything sits in one try. getExternalFilesDir can return null
	 * when external storage is not available; the NullPointerException then skips every later
	 * assignment in the try, leaving those AppState fields unchanged.
	 */
	private void initPaths() {
		
		try {
			AppState.externalFilesPath = context.getExternalFilesDir(null).getAbsolutePath() + File.separator;
			AppState.dataDirPath = AppState.externalFilesPath + StartupThread.dataDirName;
			AppState.tempDirPath = AppState.externalFilesPath + StartupThread.tempDirName;
			
			AppState.externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + StartupThread.externalFolderName + File.separator;
			AppState.exportDirPath = AppState.externalRoot + StartupThread.workFolderName + File.separator;
			AppState.pointsDirPath = AppState.externalRoot + StartupThread.pointsFolderName;
			AppState.extraDirPath = AppState.externalRoot + StartupThread.extraFolderName;
			AppState.pdfDirPath = AppState.externalRoot + StartupThread.pdfFolderName + File.separator;
			
			AppState.firstDataFile = new File(AppState.dataDirPath, StartupThread.firstDataFileName);
			AppState.secondDataFile = new File(AppState.dataDirPath, StartupThread.secondDataFileName);
			AppState.thirdDataFile = new File(AppState.dataDirPath, StartupThread.thirdDataFileName);
			AppState.fourthDataFile = new File(AppState.dataDirPath, StartupThread.fourthDataFileName);
			AppState.fifthDataFile = new File(AppState.dataDirPath, StartupThread.fifthDataFileName);
			AppState.sizeCheckFile = new File(AppState.dataDirPath, StartupThread.sizeCheckFileName);
			AppState.firstOffsetsFile = new File(AppState.dataDirPath, StartupThread.firstOffsetsFileName);
			AppState.sixthDataFile = new File(AppState.dataDirPath, StartupThread.sixthDataFileName);
			AppState.seventhDataFile = new File(AppState.dataDirPath, StartupThread.seventhDataFileName);
			AppState.eighthDataFile = new File(AppState.dataDirPath, StartupThread.eighthDataFileName);
			AppState.ninthDataFile = new File(AppState.dataDirPath, StartupThread.ninthDataFileName);
			AppState.secondOffsetsFile = new File(AppState.dataDirPath, StartupThread.secondOffsetsFileName);
			AppState.tenthDataFile = new File(AppState.dataDirPath, StartupThread.tenthDataFileName);
			AppState.thirdOffsetsFile = new File(AppState.dataDirPath, StartupThread.thirdOffsetsFileName);
			
			File externalFilesDir = new File(AppState.externalFilesPath);
			File rootDir = new File(AppState.externalRoot);
			// mkdirs on a directory that already exists just returns false, so the exists checks
			// below only save a call.
			rootDir.mkdirs();
			File externalDatDir = new File(AppState.pointsDirPath);
			File externalPdfDir = new File(AppState.pdfDirPath);
			if (!externalFilesDir.exists()) {
				externalFilesDir.mkdirs();
			}
			if (!externalDatDir.exists()) {
				externalDatDir.mkdirs();
			}
			if (!externalPdfDir.exists()) {
				externalPdfDir.mkdirs();
			}							
			File dataDir = new File(AppState.dataDirPath);
			if (!dataDir.exists()) {
				dataDir.mkdirs();
			}			
			File extraDir = new File(AppState.extraDirPath);
			if (!extraDir.exists()) {
				extraDir.mkdirs();
			}
			File workDir = new File(AppState.exportDirPath);
			workDir.mkdirs();
			File tmpDir = new File(AppState.tempDirPath);
			tmpDir.mkdirs();

			// File.length gives 0 when the database file does not exist, so a first install passes
			// 0 here.
			AppSettings.setCacheTimestamp(context.getDatabasePath(AppConstants.databaseName).length());
			context.getDatabasePath(AppConstants.databaseName);
						
			AppState.rootDataFile = new File(AppState.externalRoot, StartupThread.rootDataFileName);			
		}
		catch (Exception e) {
			
		}
		// Outside the try, so the database parent folder and the internal files folder are created
		// even when the external paths failed.
		File dbDir = context.getDatabasePath(AppConstants.databaseName).getParentFile();
		dbDir.mkdirs();
		File tmpDir2 = context.getFilesDir();
		tmpDir2.mkdirs();
	}
	
	/**
	 * Each of the three preferences is written only while it still reads as the default 0, so they
	 * keep their first-run values. Example: a first start at T ms stores the install time T and
	 * the next check T + 60000, one minute later, and saves the calendar. The event time is set on
	 * every start.
	 */
	private void initPrefs() {
		Calendar now = Calendar.getInstance();
		long tmpLong = AppSettings.getPrefs(context).getLong(AppConstants.installTimeKey, 0);
		boolean tmp = (tmpLong == 0);

		if (tmp) {
			Long timeNow = now.getTimeInMillis();
			AppSettings.setPref(AppConstants.installTimeKey, timeNow, context);
		}
		
		tmpLong = AppSettings.getPrefs(context).getLong(AppConstants.nextCheckKey, 0);
		tmp = (tmpLong == 0);

		if (tmp) {
			long timeNow = now.getTimeInMillis() + 60000L;
			AppSettings.setPref(AppConstants.nextCheckKey, timeNow, context);
		}

		Long tmpObj = AppSettings.getPrefs(context).getLong(AppConstants.KEY_TIME_MILLIS, 0);
		tmp = (0 == tmpObj);

		if (tmp) {			
			StringDecoder.saveCalendar(now, context);
			
		}
		
		// A second Calendar is taken so the event time reflects the moment after the preference
		// writes, not the earlier now.
		Calendar calendar = Calendar.getInstance();
		long lastUpdate = calendar.getTimeInMillis();
		AppSettings.setEventTime(lastUpdate);
	}
	
	/**
	 * Sets the skin variant to 20 when it is unset (0). It then empties ListRegistry and registers
	 * a fresh store in each slot: 1 cache sources, 20–23 item lists, 2 file entries, 9 dashboard,
	 * 3 custom fields, 4 item records, 7 shot records, 8 polyline layers, 10 ShItem values and 11
	 * NgcPicListItem values. DatabaseInitializer runs last, once every slot exists.
	 */
	public void registerStores() {
		boolean b = AppSettings.getPrefs(context).getInt(AppConstants.skinVariantKey, 0) == 0;
		if (b) {
			AppSettings.setPref(AppConstants.skinVariantKey, 20, context);
		}

		// Clearing first means a second run starts from new stores instead of keeping lists from
		// the earlier run.
		ListRegistry.getInstance().clear();
		ListRegistry listRegistry = ListRegistry.getInstance();		
		SortableList pseudoArray = new ObjectListStore(StartupThread.mapListName, CacheSource.class);
		ListRegistry.getInstance().set(1, pseudoArray);				
		
		// Registered under key 2; loadCatalogs registers a KeyValidator under key 1.
		ListenerRegistry.registerListener(new LicenseChecker(), 2);
		
		SortableList groupsList = new ItemList(StartupThread.firstListName);
		ListRegistry.getInstance().set(20, groupsList);
		groupsList = new ItemList(StartupThread.secondListName);
		ListRegistry.getInstance().set(21, groupsList);
		groupsList = new ItemList(StartupThread.thirdListName);
		ListRegistry.getInstance().set(22, groupsList);
		groupsList = new ItemList(StartupThread.fourthListName);
		ListRegistry.getInstance().set(23, groupsList);
		
		SortableList listView = new ObjectListStore(StartupThread.fileEntryName, FileEntry.class);
		ListRegistry.getInstance().set(2, listView);				
		
		DashboardItemList dashboardList = new DashboardItemList();
		ListRegistry.getInstance().set(9, dashboardList);				
		
		SortableList customFieldList = new ObjectListStore(StartupThread.customFieldName, CustomField.class);			
		ListRegistry.getInstance().set(3, customFieldList);
		
		SortableList tileList = new ObjectListStore(StartupThread.resultCacheName, ItemRecord.class);				
		ListRegistry.getInstance().set(4, tileList);
		
		SortableList wizardList = new ObjectListStore(StartupThread.shotRecordName, ShotRecord.class);
		ListRegistry.getInstance().set(7, wizardList);
		
		SortableList tmpList = new ObjectListStore(StartupThread.recordStoreName, PolylineLayer.class);
		ListRegistry.getInstance().set(8, tmpList);
		// Slot 8 is the only store filled here, read from the raw contours resource.
		loadContours(tmpList);		
		
		SortableList array = new ObjectListStore(StartupThread.typedValueName, ShItem.class);
		ListRegistry.getInstance().set(10, array);		
		
		SortableList zoneRecordList = new ObjectListStore(StartupThread.zoneRecordName, NgcPicListItem.class);
		ListRegistry.getInstance().set(11, zoneRecordList);		

		DatabaseInitializer databaseInitializer = new DatabaseInitializer(context);
		databaseInitializer.initialize();
	}
	
	/**
	 * Creates one PlanetSymbol per body, all for the same Calendar from
	 * StringDecoder.currentCalendar. Each symbol is kept in its own AppState field and added to
	 * planetList in this order: Mercury, Venus, Mars, Sun, Jupiter, Saturn, Uranus, Neptune, Moon,
	 * nine entries in all.
	 */
	private void initPlanets() {
		Calendar currentTime = StringDecoder.currentCalendar(context);
		AppState.planetList = new ArrayList<>();
						
		AppState.mercuryPlanet = new PlanetSymbol(Planet.Mercury, currentTime, context);
		AppState.planetList.add(AppState.mercuryPlanet);
								
		
		AppState.venusPlanet = new PlanetSymbol(Planet.Venus, currentTime, context);
		AppState.planetList.add(AppState.venusPlanet);
		AppState.marsPlanet = new PlanetSymbol(Planet.Mars, currentTime, context);
		AppState.planetList.add(AppState.marsPlanet);
		AppState.sunPlanet = new PlanetSymbol(Planet.Sun, currentTime, context);
		AppState.planetList.add(AppState.sunPlanet);
		AppState.jupiterPlanet = new PlanetSymbol(Planet.Jupiter, currentTime, context);
		AppState.planetList.add(AppState.jupiterPlanet);
		AppState.saturnPlanet = new PlanetSymbol(Planet.Saturn, currentTime, context);
		AppState.planetList.add(AppState.saturnPlanet);
		AppState.uranusPlanet = new PlanetSymbol(Planet.Uranus, currentTime, context);
		AppState.planetList.add(AppState.uranusPlanet);
		AppState.neptunePlanet = new PlanetSymbol(Planet.Neptune, currentTime, context);
		AppState.planetList.add(AppState.neptunePlanet);
		AppState.moonPlanet = new PlanetSymbol(Planet.Moon, currentTime, context);
		AppState.planetList.add(AppState.moonPlanet);
		
	}		
	
	private void loadCatalogs() {
		FilterPanel.loadSettings(context);
		CatalogLoader.loadStarCatalog(context);
		// Switches standardQuadrants to the detailed set before the arrays below are sized, so
		// hrIndex.entries and cfLists get one IndexList per detailed quadrant.
		Quadrant.standardQuadrants = Quadrant.detailedQuadrants;
		AppState.hrIndex = new HrData();
		AppState.hrIndex.entries = new IndexList[Quadrant.standardQuadrants.length];
		readIndexLists(R.raw.hrlist, AppState.hrIndex.entries);
		ListenerRegistry.registerListener(new KeyValidator(), 1);
		StarCatalog.createLines();
				
		AppState.cfLists = new IndexList[Quadrant.standardQuadrants.length];
		readIndexLists(R.raw.cflist, AppState.cfLists);
				
		StartupThread.initFirstRuntimeList();
		
		StartupThread.initSecondRuntimeList();
		
		StartupThread.initThirdRuntimeList(context);
		
		StartupThread.initFourthRuntimeList(context);
		
		StartupThread.loadFirstOffsets();
		
		StartupThread.loadSecondOffsets();
		
		StartupThread.loadThirdOffsets();		
		
		// Slot 2 now holds what DatabaseInitializer left in it. For each entry, the length of the
		// file named by its body is recorded under its flags; File.length gives 0 for a file that
		// does not exist.
		SortableList list = ListRegistry.getInstance().get(2);
		Iterator<FileEntry> iterator = ((Iterable<FileEntry>) list).iterator();
		while (iterator.hasNext()) {
			FileEntry item = iterator.next();
			File file = new File(item.body);
			long size = file.length();
			AppSettings.putCatalogCount(item.flags, size);
		}
		
	}				

	/**
	 * Sets up a new SkyCache first, then fills the static point queue from the points folder.
	 */
	private void initActionQueue() {
		AppState.actionQueue = new SkyCache();
		StartupThread.loadPoints();
	}	

	/**
	 * Reads the polyline layers for slot 8 from the raw contours resource. Errors are swallowed,
	 * and the list stays registered either way.
	 */
	private void loadContours(SortableList array) {
		Resources resources = context.getResources();
		InputStream is = resources.openRawResource(R.raw.contours);
		InputReader reader = new InputReader(is);
		try {
			array.load(reader);
		}
		catch (Exception e) {
		}
		finally {
			try {
				is.close();
			}
			catch (Exception e1) {				
			}
		}
	}
		
	/**
	 * Format: for each list in array order, an int count followed by that many ints, read
	 * big-endian by DataInputStream. Example: the ints 2, 5, 9 give list 0 the values [5, 9].
	 * Every slot gets an empty IndexList before reading, so a short resource leaves the later
	 * slots empty rather than null. Returns false on any error.
	 */
	private boolean readIndexLists(int resId, IndexList[] lists) {
		boolean ret = true;
		DataInputStream dis;
		InputStream is = null;
		try {
			Resources res = context.getResources();
			is = res.openRawResource(resId);
			BufferedInputStream bis = new BufferedInputStream(is);
			dis = new DataInputStream(bis);
			for (int j = 0; j < lists.length; j++) {
				IndexList tileList = new IndexList();
				lists[j] = tileList;
			}
			
			for (IndexList list: lists) {				 
				int count = dis.readInt();
				int val = 0;
				for (int j = 0; j < count; j++) {
					val = dis.readInt();
					list.add(val);
				}											
			}
		}
		catch (Exception e) {
			ret = false;
		}
		finally {
			try {
				is.close();
			}
			catch (Exception e1) {
			}
		}
		return ret;
	}
	
	/**
	 * This and the next three methods each replace an AppState list with a new empty ArrayList,
	 * dropping any earlier contents.
	 */
	public static void initFirstRuntimeList() {
		AppState.firstRuntimeList = new ArrayList<>();
	}
	
	public static void initSecondRuntimeList() {
		AppState.secondRuntimeList = new ArrayList<>();
	}
	
	public static void initThirdRuntimeList(Context context) {
		AppState.thirdRuntimeList = new ArrayList<>();
	}
	
	public static void initFourthRuntimeList(Context context) {
		AppState.fourthRuntimeList = new ArrayList<>();
	}
	
	// Reads running offsets only while the size-check file is absent or small.
	public static void loadFirstOffsets() {		
		// Builds running positions: it starts with 0 and adds each int read as a step from the
		// previous position. Example: steps 10, 4, 7 give [0, 10, 14, 21]. The loop ends only when
		// readInt throws at end of file. If the size-check file is longer than 8243 bytes, the
		// list stays empty; File.length is 0 for a file that does not exist, so an absent
		// size-check file passes the test.
		AppState.firstOffsets = new ArrayList<>();
		if (AppState.sizeCheckFile == null || AppState.sizeCheckFile.length() <= 8243) {
			DataInputStream dis;
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(AppState.firstOffsetsFile);
				BufferedInputStream bis = new BufferedInputStream(fis);
				dis = new DataInputStream(bis);
				int pos = 0;
				// 0 is added before the first read, so an opened empty file gives [0], while a
				// file that cannot be opened gives [].
				AppState.firstOffsets.add(0);
				while (true) {
					int offset = dis.readInt();
					pos += offset;
					AppState.firstOffsets.add(pos);					
				}
			}
			catch (Exception e) {
			}
			finally {
				try {
					fis.close();
				}
				catch (Exception ex) {
				}
			}
		}
	}
	
	/**
	 * Same format and end-of-file stop as loadFirstOffsets, with no size check.
	 */
	public static void loadSecondOffsets() {
		
		AppState.secondOffsets = new ArrayList<>();

		DataInputStream dis;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(AppState.secondOffsetsFile);
			BufferedInputStream bis = new BufferedInputStream(fis);
			dis = new DataInputStream(bis);
			int pos = 0;
			AppState.secondOffsets.add(0);
			while (true) {
				int offset = dis.readInt();
				pos += offset;
				AppState.secondOffsets.add(pos);					
			}
		}
		catch (Exception e) {
		}
		finally {
			try {
				fis.close();
			}
			catch (Exception ex) {
			}		
		}
	}
	
	/**
	 * Same format and end-of-file stop as loadFirstOffsets, with no size check, reading
	 * thirdOffsetsFile.
	 */
	public static void loadThirdOffsets() {
		AppState.thirdOffsets = new ArrayList<>();
		DataInputStream dis;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(AppState.thirdOffsetsFile);
			BufferedInputStream bis = new BufferedInputStream(fis);
			dis = new DataInputStream(bis);
			int pos = 0;
			AppState.thirdOffsets.add(0);
			while (true) {
				int offset = dis.readInt();
				pos += offset;
				AppState.thirdOffsets.add(pos);					
			}
		}
		catch (Exception e) {
		}
		finally {
			try {
				fis.close();
			}
			catch (Exception ex) {
			}		
		}
	}

		

	/**
	 * Replaces SkyCache.pointQueue with a new concurrent queue, then parses each file name in the
	 * points folder with SkyCache.parsePoint. Names that parse to null are skipped; the rest are
	 * queued as Triple(first, second, name). listFiles returns null when the folder is absent, and
	 * then the queue stays empty. Queue order follows listFiles, which sets no order.
	 */
	public static void loadPoints() {
		SkyCache.pointQueue = new ConcurrentLinkedQueue<>();
		File pointsDir = new File(AppState.pointsDirPath);
		File[] files = pointsDir.listFiles();
		if (files == null || files.length == 0) {
			
		}
		else {
			for (File file: files) {
				String dateStr = file.getName();
				Pair span = SkyCache.parsePoint(dateStr);
				if (span != null) {
					Triple triple = new Triple(span.first, span.second, dateStr);
					SkyCache.pointQueue.add(triple);
				}			
			}
		}
	}	
	
	/**
	 * Each name is produced once, when the class is initialized, by StringDecoder.decode from the
	 * literal and number beside it; initPaths, registerStores and loadFileList build their file,
	 * folder and list names from these.
	 */
	public static final String thirdOffsetsFileName = StringDecoder.decode("2fv-RkA", 20);
	public static final String tenthDataFileName = StringDecoder.decode(":U%@gN", 39);
	public static final String secondOffsetsFileName = StringDecoder.decode("gH^/ag", 25);
	public static final String ninthDataFileName = StringDecoder.decode("=-;S=", 35);
	private static final String eighthDataFileName = StringDecoder.decode(".k<Ih)po", 87);
	private static final String seventhDataFileName = StringDecoder.decode("ZekEK:S", 21);
	private static final String sixthDataFileName = StringDecoder.decode("|8D41", 50);
	private static final String firstOffsetsFileName = StringDecoder.decode("dtfPrG", 47);
	private static final String sizeCheckFileName = StringDecoder.decode("ecy]0", 1);
	private static final String fifthDataFileName = StringDecoder.decode("OHXm~0,q", 76);
	private static final String fourthDataFileName = StringDecoder.decode("YLjV&x9h|1P", 64);
	private static final String thirdDataFileName = StringDecoder.decode("F3pLz<y8$Q", 88);
	private static final String secondDataFileName = StringDecoder.decode("ld+Mn'&cfm", 60);
	private static final String firstDataFileName = StringDecoder.decode("%#>d]JH6W", 84);
	private static final String tempDirName = StringDecoder.decode("eX$", 1);
	private static final String dataDirName = StringDecoder.decode(">isizi8%8", 83);
	public static final String externalFolderName = StringDecoder.decode("#@b_!f((DJ|JDD", 35);
	private static final String extraFolderName = StringDecoder.decode("X0RK5", 6);	
	private static final String workFolderName = StringDecoder.decode("&6'Uy[", 59);
	private static final String pdfFolderName = StringDecoder.decode("~?Wk8Y", 73);
	private static final String pointsFolderName = StringDecoder.decode("iKK", 16);
	
	/**
	 * Title of the default entry that loadFileList adds when slot 2 ends up empty.
	 */
	private static final String packetTitle = StringDecoder.decode("aTjZj]<~Y~9&T", 64);
	private static final String rootDataFileName = StringDecoder.decode("4e,MJ{J", 37);

	/**
	 * Name of the slot 2 store, used in both registerStores and loadFileList.
	 */
	private static final String fileEntryName = StringDecoder.decode("<_4_E_FRAv:F4", 5);
	private static final String firstListName = StringDecoder.decode("wXz0iU<b9@^qu9zbq-", 61);
	private static final String secondListName = StringDecoder.decode("wXz0iU<b9@^qu9zbqj", 61);
	private static final String thirdListName = StringDecoder.decode("$.Nj1S5x-)<e:-Nxet", 17);
	private static final String fourthListName = StringDecoder.decode("afJd]1Ocx?HX4xJcXL", 46);	
	private static final String customFieldName = StringDecoder.decode("0)z8O7o8)@t)iaoI$ia", 72);
	private static final String shotRecordName = StringDecoder.decode("B=guI/=Y,nN/,I", 40);
	private static final String resultCacheName = StringDecoder.decode("?qZq7*Ngq7&Zf7~", 44);
	private static final String recordStoreName = StringDecoder.decode("#TOrT}=", 2);
	private static final String typedValueName = StringDecoder.decode("&5F?cT.w", 87);
	private static final String zoneRecordName = StringDecoder.decode("@Pgr:QK3", 17);
	
	private static final String unusedKey1 = StringDecoder.decode("pUT", 88);
	private static final String unusedKey2 = StringDecoder.decode("E{g9o", 86);
	private static final String unusedKey3 = StringDecoder.decode("0#!", 33);
	private static final String unusedKey4 = StringDecoder.decode("l~7(", 89);
	private static final String unusedKey5 = StringDecoder.decode("%iiya3i|*=ii", 3);
	private static final String unusedKey6 = StringDecoder.decode("/SSRqM''^Mn", 22);
	private static final String unusedKey7 = StringDecoder.decode("I117fuCz4Lp7}37R,L,u,pz", 51);
	private static final String unusedKey8 = StringDecoder.decode("*preU!x", 48);
	private static final String unusedKey9 = StringDecoder.decode("/)Pm|PyKA-H", 79);
	/**
	 * Name of the cache-source store registered in slot 1.
	 */
	private static final String mapListName = StringDecoder.decode("|T1S1", 42);
		
}
