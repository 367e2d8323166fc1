/*
 * Creates, registers and looks up user databases, which are kept as FileEntry items in registry
 * list 2. importDatabase builds the file name from a prefix, the id and a suffix, and fills the
 * database through ObjectDatabase or AdvancedQuery. On success it adds a new entry or retitles the
 * existing one and saves list 2; on errors it shows or posts the error dialog and returns null.
 * Every lookup matches an entry when its flags field equals the requested id, and the first match
 * wins.
 */
package com.fendavel.dsoplannerfree;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.util.Arrays;

public class DatabaseImporter {
	/**
	 * These names are decoded once, when the class loads, and are returned by getDatabaseName for
	 * fixed ids.
	 */
	private final static String nameForId31 = StringDecoder.decode("JuE",76);
	private final static String nameForId10 = StringDecoder.decode(":GC[dm.'@CcqD",45);
	private final static String nameForId9 = StringDecoder.decode(")lP4=w",4);
	private final static String nameForId62 = StringDecoder.decode("sSm",13);
	private final static String nameForId61 = StringDecoder.decode("?S}AA",21);
	private final static String nameForId63 = StringDecoder.decode("oX",23);
	private final static String nameForId65 = StringDecoder.decode("[5:",19);
	private final static String nameForId33 = StringDecoder.decode("!$z",44);
	private final static String nameForId30 = StringDecoder.decode("[SZUSZQ",10);
	private final static String nameForId34 = StringDecoder.decode("B ]",40);
	private final static String nameForId64 = StringDecoder.decode("O[0",85);
	private final static String nameForId32 = StringDecoder.decode("^k&",51);
	private final static String nameForId60 = StringDecoder.decode("5F ",7);
	private final static String nameForId1 = StringDecoder.decode("~XS S",36);
	private final static String nameForId68 = StringDecoder.decode(",{h~KG{;TMM",53);
	private final static String nameForId67 = StringDecoder.decode("3.EWeKEE",6);
	private final static String nameForId66 = StringDecoder.decode("15yy(5*",88);
	private final static String defaultExtraName = StringDecoder.decode("pHH9Hz}9jh6t0zM]:]J](C",68);
	private final static String defaultSuffix = StringDecoder.decode(":JL",82);
	private final static String defaultPrefixName = StringDecoder.decode("qovkm",65);
	
	/**
	 * Returns an empty string without using any of its arguments.
	 */
	public static String noopImport(DefaultOptions noop, Activity dummy, String dummy2, boolean dummy3, Handler dummy4) {
		return "";
	}
	
	public static String importDatabase(final DefaultOptions options, final Context context, final String title, boolean showStoragePermissionError, Handler handler, final int id) {
		// The file name depends only on the id: for id 5 it is the prefix, then "5", then the
		// suffix.
		final String name = defaultPrefixName + id + defaultSuffix;			
		// The sequence is taken before the list is searched, so when the id already has an entry
		// this new entry is simply dropped.
		final FileEntry newEntry = new FileEntry(nextDatabaseId(),id,title,name,options);
		ObjectDao database;
		
		// Empty options use the plain ObjectDatabase; any options go to AdvancedQuery instead.
		if (options.isEmpty()) {
			database = new ObjectDatabase(context,newEntry.body,id);
		} else {
			database = new AdvancedQuery(context,newEntry.body,id,options);
		}
		ErrorLog errorLog = new ErrorLog();
		// Success is judged only by whether errorLog holds errors after this call.
		database.update(errorLog);
				
		if (!errorLog.hasErrors()) {
			// The database is closed on both branches before any list work or dialog.
			database.close();
			SortableList databaseEntries = ListRegistry.getInstance().getList(2);
			boolean exists = false;
			boolean updateTitle = false;
			for (FileEntry entry: (Iterable<FileEntry>) databaseEntries) {
				if (entry.flags == id) {
					exists = true;
					// An existing entry keeps its file name and sequence; only its title is
					// replaced.
					if (!entry.title.equals(title)) {
						updateTitle = true;
						entry.title = title;
					}
					break;
				}
			}

			// List 2 is saved only when a title changed or an entry was added.
			if (updateTitle) {
				DatabaseInitializer dbInitializer = new DatabaseInitializer(context);
				dbInitializer.saveList(2);
			}
			
			if (!exists) {
				// addAll takes a CollectionIterable, so the single new entry is wrapped in one.
				CollectionIterable wrapper = new CollectionIterable(Arrays.asList(newEntry));
				databaseEntries.addAll(wrapper);
				
				DatabaseInitializer dbInitializer = new DatabaseInitializer(context);
				dbInitializer.saveList(2);
			}
			return name;			
		} else {

			database.close();
			// With showStoragePermissionError set, the dialog is shown at once. Otherwise it is
			// posted through the handler, and with a null handler no dialog appears.
			if (showStoragePermissionError) {
				errorLog.showErrorDialog(context);
			} else {
				if (handler != null) {
					errorLog.postDialog(
							context,handler
					);
				}
			}
			return null;
		}
	}
	
	/**
	 * j is a position in list 2, not a database id. The file is deleted before the entry is
	 * removed, and list 2 is not saved here.
	 */
	public static void deleteDatabase(int j, Context context) {
		SortableList databaseEntries = ListRegistry.getInstance().getList(2);
		FileEntry databaseEntry = (FileEntry) databaseEntries.get(j);
		File filepath = context.getDatabasePath(databaseEntry.body);
		filepath.delete();
		databaseEntries.remove(j);
	}
	
	private static int nextDatabaseId() {
		// Sequences start above 1050: an empty list gives 1051, and sequences 1040 and 1063 give
		// 1064.
		int found = 1050;
		for(FileEntry entry:(Iterable<FileEntry>) ListRegistry.getInstance().getList(2)) {
			if (entry.sequence > found) {
				found = entry.sequence;
			}
		}
		return found + 1;
	}
	
	public static String getDatabaseName(int id){
		// Fixed names apply only to ids that isPlanetary accepts, or to 68. An accepted id with no
		// case falls through to the list 2 title lookup.
		if ((CatalogQuery.isPlanetary(id)) || (id == 68)) {
			switch (id) {
			case 1:
				return nameForId1;
			case 9:
				return nameForId9;
			case 10:
				return nameForId10;
			case 30:
				return nameForId30;
			case 31:
				return nameForId31;
			case 32:
				return nameForId32;
			case 33:
				return nameForId33;
			case 34:
				return nameForId34;
			case 60:
				return nameForId60;
			case 61:
				return nameForId61;
			case 62:
				return nameForId62;
			case 63:
				return nameForId63;
			case 64:
				return nameForId64;
			case 65:
				return nameForId65;
			case 66:
				return nameForId66;
			case 67:
				return nameForId67;
			case 68:
				return nameForId68;
			}
		}
		// Returns the title of the first entry whose flags equal the id, or null.
		SortableList databaseEntries = ListRegistry.getInstance().getList(2);
		for (FileEntry entry: (Iterable<FileEntry>) databaseEntries) {
			if (entry.flags == id) {
				return entry.title;
			}
		}
		return null;
	}

	/**
	 * True for a file named like a user database (prefix + id + suffix) that no list 2 entry uses.
	 */
	public static boolean isUnregisteredDatabase(String fileName) {
		// Only the two ends are checked, so the text between prefix and suffix need not be a
		// number.
		if (!fileName.startsWith(defaultPrefixName) || !fileName.endsWith(defaultSuffix)) {
			return false;
		}
		for (FileEntry entry: (Iterable<FileEntry>) ListRegistry.getInstance().getList(2)) {
			if (fileName.equals(entry.body)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns the stored file name (body) of the matching entry, or null when there is none.
	 */
	public static String getDatabasePath(int id) {
		SortableList databaseEntries = ListRegistry.getInstance().getList(2);
		for (FileEntry entry: (Iterable<FileEntry>) databaseEntries) {
			if (entry.flags == id) {
				return entry.body;
			}
		}
		return null;
	}

	/**
	 * Returns the list's own entry object, so changes made through it show in list 2.
	 */
	public static FileEntry findEntry(int id) {
		SortableList databaseEntries = ListRegistry.getInstance().getList(2);
		
		for (FileEntry entry: (Iterable<FileEntry>) databaseEntries) {
			if (entry.flags == id) {
				return entry;
			}
		}
		return null;
	}
}
