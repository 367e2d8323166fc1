/*
 * Restores app data from archive files in external storage, moves legacy databases out of the app
 * database directory, rewrites note names and copies notes between databases. The four path
 * methods pick where archives live: a configured alternative directory, or otherwise a directory
 * under external storage named after the package. The two import methods walk an archive of
 * name/length/payload records, choose a target directory per record and hand each payload to
 * RangeFileWriter. importDatabaseFiles runs the one-time legacy migration and name normalization
 * before reading. Shared state is the ListRegistry lists 2, 3 and 11, the AppState directories and
 * the preference flags that keep one-time steps from repeating.
 */
package com.fendavel.dsoplannerfree.dbmigration;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import com.fendavel.dsoplannerfree.AppConstants;
import com.fendavel.dsoplannerfree.AppSettings;
import com.fendavel.dsoplannerfree.DatabaseImporter;
import com.fendavel.dsoplannerfree.DatabaseInitializer;
import com.fendavel.dsoplannerfree.DatabaseManager;
import com.fendavel.dsoplannerfree.DefaultOptions;
import com.fendavel.dsoplannerfree.ErrorLog;
import com.fendavel.dsoplannerfree.FileEntry;
import com.fendavel.dsoplannerfree.CustomField;
import com.fendavel.dsoplannerfree.ObjectStore;
import com.fendavel.dsoplannerfree.SortableList;
import com.fendavel.dsoplannerfree.StartupThread;
import com.fendavel.dsoplannerfree.NgcPicListItem;
import com.fendavel.dsoplannerfree.FileCopier;
import com.fendavel.dsoplannerfree.AppState;
import com.fendavel.dsoplannerfree.ListRegistry;
import com.fendavel.dsoplannerfree.CollectionIterable;
import com.fendavel.dsoplannerfree.StringDecoder;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DatabaseMigrator {

	/**
	 * Database opened by exportNotesToSql; the legacy database is attached to it there.
	 */
	private static final String dbFileName = StringDecoder.decode(";{McfzAr>K;",52);

	/**
	 * commitSql and beginSql bracket each batch of statements in normalizeNoteNames and
	 * exportNotesToSql, so a batch is sent as one transaction.
	 */
	private static final String commitSql = StringDecoder.decode("=+yy;|",50);

	private static final String beginSql = StringDecoder.decode("Iavp!",71);

	/**
	 * Start of each insert built in exportNotesToSql; the fifteen column values of one result row
	 * are appended after it, and a closing parenthesis ends it.
	 */
	private static final String insertNotePrefix = StringDecoder.decode("PgWiY0cPg0OcBpPg]GSW0OBx,,cmdPxeoe@eBepyPWexp2eiePeBOg0@egOxieQe2ipYegpBiAegpBi1e02Zi$c7pXSiWcm",62);

	/**
	 * Query run in exportNotesToSql whose result rows must have at least fifteen columns, because
	 * indexes 0 to 14 are read from each row.
	 */
	private static final String selectNotesSql = StringDecoder.decode("^!0!]r.dL-yv2PdL-FPdL-QPdL-,PdL-81v^PdL-28APdL-!PdL-vPdL-,TOrQPdL-OT2!PdL-5PdL-A!8=PdL-O8,!;PdL-O8,!LPdL-rA~!.x=T,.,~-]}^rT,2ii.dL.5Q!=!.dL-yv2I;YYYY",2);

	/**
	 * exportNotesToSql places the absolute path of the legacyDbName database between attachPrefix
	 * and attachSuffix to form one statement.
	 */
	private static final String attachSuffix = StringDecoder.decode("iUX<Uyt",50);

	private static final String attachPrefix = StringDecoder.decode("l--lU$Y7l-l2l#AYe",80);

	private static final String legacyDbName = StringDecoder.decode(")gXB'",44);

	/**
	 * obsoleteNameB and obsoleteNameA are the CustomField names that removeObsoleteEntries deletes
	 * from list 3.
	 */
	private static final String obsoleteNameB = StringDecoder.decode("Y$$(zh$XH $$",75);

	private static final String obsoleteNameA = StringDecoder.decode("QDDzBC((6CH",68);

	/**
	 * Appended to AppState.externalRoot to form the directory that copyDatabaseEntry copies legacy
	 * databases into.
	 */
	private static final String subDirName = StringDecoder.decode("vCooHt",9);

	/**
	 * copyDatabaseIfPresent adds the index and ".db" to this prefix, so index 30 gives the prefix
	 * followed by "30.db".
	 */
	private static final String databaseNamePrefix = StringDecoder.decode("Y3%g]",84);

	/**
	 * hasMatchingValue looks for this exact string in any column returned by scanQuery.
	 */
	private static final String matchValue = StringDecoder.decode("zLv",50);

	private static final String scanQuery = StringDecoder.decode("G:cl!c|Ec7UkLJ*AXPyugQEX!;77yd",66);

	private static final String noteNameLike = StringDecoder.decode("5(1D1LuU",65);

	private static final String normalizeSql = StringDecoder.decode("2GA1/ag",25);

	/**
	 * skippedNameA and skippedNameB are archive entries that importDatabaseFiles writes unchanged
	 * into the app database directory.
	 */
	private static final String skippedNameA = StringDecoder.decode("gSaRO5S|xZ)w",26);

	private static final String spareTextA = StringDecoder.decode("EfLuU",65);

	private static final String skippedNameB = StringDecoder.decode("0jaKKri_",16);

	private static final String dirSeparatorKey = StringDecoder.decode("KwE",17);

	private static final String pathPrefixA = StringDecoder.decode("ovk^1v",65);

	private static final String spareTextB = StringDecoder.decode(" @i*",61);

	private static final String backupFileSuffix = StringDecoder.decode("2SL8$-ZA##",80);

	private static final String noteIdColumn = StringDecoder.decode("cjZ<?n",55);

	private static final String spareTextC = StringDecoder.decode("Vkw|",4);

	private static final String externalDirKey = StringDecoder.decode("EN&sM%R",37);

	private static final String lookupSuffix = StringDecoder.decode("p:lGzW$",52);

	private static final String lookupNameA = StringDecoder.decode("vR>83vlm$",74);

	private static final String nameGuardValue = StringDecoder.decode("6}3",6);

	private static final String typeSuffix = StringDecoder.decode("-9%n^K",38);

	private static final String lookupNameB = StringDecoder.decode("f^33h^g",84);

	private static final String lookupNameC = StringDecoder.decode("JghC",8);

	private static final String lookupNameD = StringDecoder.decode("><mGo0mm",61);

	private static final String lookupNameE = StringDecoder.decode("?p/@",56);

	private static final String separatorText = StringDecoder.decode("%T",51);

	private static final String tableMarker = StringDecoder.decode("=mI[M",54);

	private static final String sqlTextA = StringDecoder.decode("m9en^X+Eu",30);

	private static final String spareTextD = StringDecoder.decode("$ll#E72",80);

	private static final String spareTextE = StringDecoder.decode("I6.",62);

	private static final String sqlTextD = StringDecoder.decode("+n-%l",60);

	private static final String spareTextF = StringDecoder.decode("U@vQOI",71);

	private static final String sqlTextF = StringDecoder.decode("n=D!!",35);

	private static final String spareTextG = StringDecoder.decode("{MRf W$$",52);

	private static final String sqlTextH = StringDecoder.decode("}/$??&5/",42);

	private static final String sqlTextI = StringDecoder.decode("VO+",37);

	private static final String spareTextH = StringDecoder.decode("&c.g?",20);

	private static final String sqlTextK = StringDecoder.decode("VQ)l5",83);

	private static final String spareTextI = StringDecoder.decode("FEku",89);

	private static final String sqlTextM = StringDecoder.decode("ge_We",87);

	private static final String sqlTextN = StringDecoder.decode("sv<v",75);

	private static final String sqlTextO = StringDecoder.decode("c&T((",69);

	private static final String spareTextJ = StringDecoder.decode("a{",14);

	private static final String sqlTextQ = StringDecoder.decode("G,A",74);

	private static final String sqlTextR = StringDecoder.decode("%DeN",2);

	private static final String sqlTextS = StringDecoder.decode("VO+![H/",37);

	private static final String sqlTextT = StringDecoder.decode("JCA_x1tU_",11);

	private static final String sqlTextU = StringDecoder.decode("UM5m*Z",43);

	/**
	 * skippedNameC, skippedNameD and skippedNameE are archive entries that importDatabaseFiles
	 * writes into AppState.dataDirPath.
	 */
	private static final String skippedNameC = StringDecoder.decode("E*z;7",66);

	private static final String skippedNameD = StringDecoder.decode("F<o8$Q",88);

	private static final String skippedNameE = StringDecoder.decode("wI)po",87);

	private static final String sqlTextV = StringDecoder.decode("}0#",63);

	private static final String sqlTextW = StringDecoder.decode(".i7",27);

	private static final String spareTextK = StringDecoder.decode("%vwxvwI",85);

	private static final String sqlTextY = StringDecoder.decode("sQxG,2j9",63);

	private static final String sqlTextZ = StringDecoder.decode(">ZYi=vy",18);

	private static final String spareTextL = StringDecoder.decode("w8<|LIh.)po",87);

	private static final String sqlTextAb = StringDecoder.decode("<&w=4g9VF?",41);

	private static final String spareTextM = StringDecoder.decode(".]NK}I[M",54);

	private static final String sqlTextAd = StringDecoder.decode("h@_ x.t",31);

	private static final String sqlTextAe = StringDecoder.decode(".l;",44);

	private static final String sqlTextAf = StringDecoder.decode("ch+RU#r>&",47);

	private static final String spareTextN = com.fendavel.dsoplannerfree.dbmigration.DatabaseMigrator.backupFileSuffix;

	private static final String sqlTextAg = StringDecoder.decode("wFL'8F",27);

	private static final String sqlTextAh = StringDecoder.decode("G!aU!x",48);

	private static final String sqlTextAi = StringDecoder.decode("_2Nt&vF9}",41);

	private static final String sqlTextAj = StringDecoder.decode("l9sM=O]=O#4",24);

	private static final String sqlTextAk = StringDecoder.decode("LJk<Tw8",87);

	private static final String sqlTextAl = StringDecoder.decode("pW34W3&(&p",73);

	/**
	 * categoryCodeA is the target name passed to DatabaseImporter when the categoryCodeG entry is
	 * restored; codes B to F are the keys of that call's options map.
	 */
	private static final String categoryCodeA = StringDecoder.decode("$Oa",82);

	private static final String categoryCodeB = StringDecoder.decode("b#u|a|H<Ur",70);

	private static final String categoryCodeC = StringDecoder.decode("[l1Yju>d",18);

	private static final String categoryCodeD = StringDecoder.decode("QN}_",28);

	private static final String categoryCodeE = StringDecoder.decode("<LnJL1F1w.",87);

	private static final String categoryCodeF = StringDecoder.decode("N}eM",21);

	private static final String categoryCodeG = StringDecoder.decode("RTr5Ta",11);

	private static final String categoryCodeH = StringDecoder.decode("v6B,t+",45);

	private static final String categoryCodeI = StringDecoder.decode("n| |2YSLv",4);

	private static final String categoryCodeJ = StringDecoder.decode("JA<Ih)po",87);

	/**
	 * Deleted from AppState.dataDirPath before a backup archive is read.
	 */
	private static final String journalFileName = StringDecoder.decode("OHXm0,q",76);

	private static final String categoryCodeK = StringDecoder.decode("1Rv83Yy4E-",19);

	private static final String categoryCodeL = StringDecoder.decode("EWumX1z;7",66);

	private static final String categoryCodeM = StringDecoder.decode("C!m!{rx7=j",49);

	private static final String categoryCodeN = StringDecoder.decode(";d)dRcy]0",1);

	private static final String fileExtension = StringDecoder.decode("b6~~",75);

	private static final String externalFilePrefix = StringDecoder.decode("'odN0",76);

	private static final String backupFilePrefix = StringDecoder.decode(")/,_gx",31);

	/**
	 * Concatenated directly onto the external storage root and then the package name, with no
	 * File.separator added on either side.
	 */
	public static final String externalDirSegment = StringDecoder.decode("f^&LRlkLflvvf",4);

	/**
	 * Builds the archive path under external storage as root + externalDirSegment + package +
	 * separator + externalFilePrefix + index + "." + package + fileExtension. For index 2 and
	 * package pkg, the file name is externalFilePrefix, then "2.pkg", then fileExtension.
	 */
	public static String buildExternalDbPath(Context context, int index)
	{
		String s = context.getPackageName();
		File path = Environment.getExternalStorageDirectory();
		File dir = new File(path.toString() + externalDirSegment + s);
		String fullPath = dir.getAbsolutePath() + File.separator + externalFilePrefix + index + "." + s + fileExtension;
		return fullPath;
	}

	/**
	 * A null or empty alternative location falls back to the external storage path. Any other
	 * location is used as the directory itself, with no package subdirectory, while the file name
	 * keeps the same index and package parts.
	 */
	public static String resolveDbPath(Context context, int index)
	{
		String dirPath = AppSettings.getAlternativeDataLocation(context);
		if ("".equals(dirPath) || dirPath == null)
		{
			return buildExternalDbPath(context, index);
		}
		else
		{
			String s = context.getPackageName();
			File dir = new File(dirPath);
			String fullPath = dir.getAbsolutePath() + File.separator + externalFilePrefix + index + "." + s + fileExtension;
			return fullPath;
		}
	}

	/**
	 * Same layout as buildExternalDbPath, but the file name starts with backupFilePrefix, so
	 * backup archives and note archives with the same index do not collide.
	 */
	public static String buildExternalBackupPath(Context context, int index)
	{
		String s = context.getPackageName();
		File path = Environment.getExternalStorageDirectory();
		File dir = new File(path.toString() + externalDirSegment + s);
		String fullPath = dir.getAbsolutePath() + File.separator + backupFilePrefix + index + "." + s + fileExtension;
		return fullPath;
	}

	/**
	 * Mirrors resolveDbPath for backup archives: an empty or null setting selects
	 * buildExternalBackupPath, and otherwise the configured directory is used as it stands.
	 */
	public static String resolveBackupPath(Context context, int index)
	{
		String dirPath = AppSettings.getAlternativeDataLocation(context);
		if ("".equals(dirPath) || dirPath == null)
		{
			return buildExternalBackupPath(context, index);
		}
		else
		{
			String s = context.getPackageName();
			File dir = new File(dirPath);
			String fullPath = dir.getAbsolutePath() + File.separator + backupFilePrefix + index + "." + s + fileExtension;
			return fullPath;
		}
	}

	/**
	 * Reads an archive made of repeated records: a modified-UTF-8 name, a long payload length,
	 * then that many payload bytes. Every record is written out. Short-named ones are also added
	 * to list 11, which is then sorted and saved. Reading stops at the first end of file,
	 * including one hit partway through a header.
	 */
	public static void importNoteRecords(Context context, int index) throws IOException
	{
		String dbPath = resolveDbPath(context, index);

		// The file is opened before list 11 is cleared, so a missing archive throws here and
		// leaves the list as it was.
		RandomAccessFile raFile = new RandomAccessFile(dbPath, "r");

		SortableList serializer = ListRegistry.getInstance().getList(11);
		// List 11 is rebuilt only from this archive, so entries from an earlier import do not
		// remain.
		serializer.clear();

		try
		{
			for (;;)
			{
				String entryName = raFile.readUTF();
				long entryLength = raFile.readLong();

				if (!isPlainFileName(entryName))
				{
					// A rejected name is skipped by moving the pointer past its payload, which
					// keeps the next readUTF aligned on a record header.
					raFile.seek(raFile.getFilePointer() + entryLength);
					continue;
				}

				// Only entries with short names are registered; the others go to a separate directory
				String targetDir;
				if (entryName.length() > 9)
				{
					targetDir = AppState.extraDirPath + File.separator;
				}
				else
				{
					targetDir = null;
					// After the header has been read, getFilePointer is the offset where this
					// record's payload starts; that offset and the length are stored with the
					// name.
					NgcPicListItem zoneRecord = new NgcPicListItem(entryName, raFile.getFilePointer(), entryLength);

					CollectionIterable entry = new CollectionIterable(Arrays.asList(zoneRecord));
					serializer.addAll(entry);
				}

				// The next loop pass reads a header from wherever the file pointer sits once this
				// payload has been written.
				RangeFileWriter rangeWriter = new RangeFileWriter(raFile, entryName, entryLength, targetDir);
				rangeWriter.writeToFile();
			}
		}
		catch (EOFException e)
		{
			// End of stream reached.
		}
		finally
		{
			try
			{
				// Errors on close are ignored, so they cannot hide the records already written.
				raFile.close();
			}
			catch (Exception e)
			{
			}
		}

		// The sort runs after the file is closed and before list 11 is saved.
		sortEntries(serializer);

		// Persists list 11 as it stands after sorting.
		DatabaseInitializer initializer = new DatabaseInitializer(context);
		initializer.saveList(11);
	}

	/**
	 * Restores a backup archive, sending each record to a directory chosen by its name; some names
	 * first trigger a database import that can rename the output. Order matters: migration, then
	 * normalization, then journal removal, then reading. A missing archive throws
	 * FileNotFoundException only after those steps have run.
	 */
	public static void importDatabaseFiles(Context context, int index) throws IOException
	{
		// Migration failures are swallowed so the restore still proceeds. normalizeNoteNames has
		// no catch, so its exceptions leave this method before the archive is opened.
		try {
			migrateLegacyDatabases(context);
		} catch (Exception e) {
		}
		normalizeNoteNames(context);

		File journal = new File(AppState.dataDirPath, journalFileName);
		if (journal.exists())
			journal.delete();

		String dbPath = resolveBackupPath(context, index);

		RandomAccessFile raFile = new RandomAccessFile(dbPath, "r");

		try {
			for (;;)
			{
				String entryName = raFile.readUTF();
				long entryLength = raFile.readLong();

				if (!isPlainFileName(entryName))
				{
					raFile.seek(raFile.getFilePointer() + entryLength);
					continue;
				}

				String targetDir;
				if (skippedNameE.equals(entryName) || skippedNameD.equals(entryName) || skippedNameC.equals(entryName)
						|| StartupThread.thirdOffsetsFileName.equals(entryName) || StartupThread.tenthDataFileName.equals(entryName)
						|| StartupThread.secondOffsetsFileName.equals(entryName) || StartupThread.ninthDataFileName.equals(entryName)) {
					// These seven fixed names are written into the app's data directory.
					targetDir = AppState.dataDirPath + File.separator;
				}
				else if (categoryCodeG.equals(entryName))
				{
					// The options map holds five keys whose values (3, 1, 2, 1, 2) are passed to
					// the import as they are, along with code 31.
					DefaultOptions map = new DefaultOptions();
					map.put(categoryCodeF, 3);
					map.put(categoryCodeE, 1);
					map.put(categoryCodeD, 2);
					map.put(categoryCodeC, 1);
					map.put(categoryCodeB, 2);
					String importedName = DatabaseImporter.importDatabase(map, context, categoryCodeA, false, null, 31);

					// The directory is taken from the original entry name, before any rename, and
					// created if absent. The payload is then written under the imported name if
					// one was returned, and under the archive name otherwise.
					File f = context.getDatabasePath(entryName);
					File parent = f.getParentFile();
					parent.mkdirs();
					targetDir = f.getParent();

					if (importedName != null)
					{
						entryName = importedName;
					}
				} else if (lookupNameE.equals(entryName)) {
					// Same pattern as the branch above, with empty options and code 67; the
					// lookupNameC and lookupNameA branches use codes 66 and 69.
					String importedName = DatabaseImporter.importDatabase(new DefaultOptions(), context, lookupNameD, false, null, 67);
					File f = context.getDatabasePath(entryName);
					File parent = f.getParentFile();
					parent.mkdirs();
					targetDir = f.getParent();
					if (importedName != null)
						entryName = importedName;
				}
				else if (lookupNameC.equals(entryName))
				{
					String importedName = DatabaseImporter.importDatabase(new DefaultOptions(), context, lookupNameB, false, null, 66);
					File f = context.getDatabasePath(entryName);
					File parent = f.getParentFile();
					parent.mkdirs();
					targetDir = f.getParent();
					if (importedName != null) {
						entryName = importedName;
					}
				} else if (lookupNameA.equals(entryName)) {
					String importedName = DatabaseImporter.importDatabase(new DefaultOptions(), context, lookupSuffix, false, null, 69);
					File f = context.getDatabasePath(entryName);
					File parent = f.getParentFile();
					parent.mkdirs();
					targetDir = f.getParent();
					if (importedName != null)
						entryName = importedName;
				}
				else if (skippedNameB.equals(entryName)
						|| skippedNameA.equals(entryName)
						|| AppConstants.databaseName.equals(entryName)
						|| "hrcross.db".equals(entryName))
				{
					// These names, including the app's main database and "hrcross.db", are
					// restored into the app database directory without an import step.
					File f = context.getDatabasePath(entryName);
					File parent = f.getParentFile();
					parent.mkdirs();
					targetDir = f.getParent();
				}
				else
				{
					// Any other name is passed with a null directory, the same as short names in
					// importNoteRecords.
					targetDir = null;
				}

				RangeFileWriter rangeWriter = new RangeFileWriter(raFile, entryName, entryLength, targetDir);
				rangeWriter.writeToFile();
			}
		}
		catch (EOFException e)
		{
			// End of stream reached.
		}
		finally
		{
			try
			{
				raFile.close();
			}
			catch (Exception e)
			{
			}
		}
	}

	/**
	 * Accepts only a single non-empty path component: "ngc1" passes, while "", ".", "..", "a/b",
	 * "a\b" and names containing NUL are rejected. Both importers use it before building a file
	 * from the archive name.
	 */
	private static boolean isPlainFileName(String name)
	{
		return name.length() > 0 && !".".equals(name) && !"..".equals(name)
				&& name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf('\0') < 0;
	}

	public static void sortEntries(SortableList s)
	{
		NameCodeComparator cmp = new NameCodeComparator();
		s.sort(cmp);
	}

	/**
	 * Runs once; the preference flag is set only at the end, so an exception part way through
	 * leaves it unset and the whole migration runs again on the next call. Databases 30, 34, 33
	 * and 32 are tried first, then every list 2 entry with flags from 60 to 199 (60 is included,
	 * 200 is not).
	 */
	public static void migrateLegacyDatabases(Context context)
	{
		boolean migrated = AppSettings.getPrefs(context).getBoolean(AppConstants.legacyMigratedKey, false);

		if (migrated)
			return;

		copyDatabaseIfPresent(context, 30, 73728);
		copyDatabaseIfPresent(context, 34, 143360);
		copyDatabaseIfPresent(context, 33, 81920);
		copyDatabaseIfPresent(context, 32, 1003520);

		SortableList catalog = ListRegistry.getInstance().getList(2);

		// A set, so list 2 entries that compare equal are copied only once.
		Set<FileEntry> matchingEntries = new HashSet<FileEntry>();

		for (FileEntry entry : (Iterable<FileEntry>) catalog)
		{
			boolean validRange = entry.flags >= 60 && entry.flags < 200;
			if (!validRange)
				continue;

			matchingEntries.add(entry);
		}

		for (FileEntry o : matchingEntries)
		{
			copyDatabaseEntry(context, o);
		}

		removeObsoleteEntries(context);

		AppSettings.setPref(AppConstants.legacyMigratedKey, Boolean.valueOf(true),context);
	}

	/**
	 * Removes the two obsolete names from list 3 through the iterator, so the list is not modified
	 * while being iterated, then saves list 3.
	 */
	private static void removeObsoleteEntries(Context context)
	{
		SortableList s = ListRegistry.getInstance().getList(3);
		Iterator it = s.iterator();
		while (it.hasNext())
		{
			CustomField d = (CustomField) it.next();
			if (d.name.equals(obsoleteNameA) || d.name.equals(obsoleteNameB)) {
				it.remove();
			}
		}

		DatabaseInitializer initializer = new DatabaseInitializer(context);
		initializer.saveList(3);
	}

	/**
	 * Returns true as soon as any column of any row from scanQuery equals matchValue; the labelled
	 * break leaves both loops at the first hit. An exception, including failure to open, ends the
	 * scan and returns what was found up to then, which is false if nothing had matched.
	 */
	private static boolean hasMatchingValue(Context context, String dbFile)
	{
		DatabaseManager db = new DatabaseManager(context, dbFile);
		boolean found = false;
		Cursor cursor = null;
		try
		{
			db.open();
			cursor = db.query(scanQuery);
			int columnCount = cursor.getColumnCount();

			scan:
			while (cursor.moveToNext())
			{
				for (int col = 0; col < columnCount; col++)
				{
					String value = cursor.getString(col);
					if (value != null && value.equals(matchValue))
					{
						found = true;
						break scan;
					}
				}
			}
		}
		catch (Exception e)
		{
		}
		finally
		{
			try
			{
				if (cursor != null)
					cursor.close();
				db.close();
			}
			catch (Exception e)
			{
			}
		}
		return found;
	}

	/**
	 * File.length is 0 for a missing file as well as an empty one, so both cases skip the copy.
	 * The index is then looked up through DatabaseImporter.findEntry, and only a non-null entry is
	 * copied.
	 */
	private static void copyDatabaseIfPresent(Context context, int dbIndex, int thresholdSize)
	{
		File legacyFile = context.getDatabasePath(databaseNamePrefix + dbIndex + ".db");
		if (legacyFile.length() != 0)
		{
			FileEntry entry = DatabaseImporter.findEntry(dbIndex);
			if (entry != null)
			{
				copyDatabaseEntry(context, entry);
			}
		}
	}

	private static void copyDatabaseEntry(Context context, FileEntry entry)
	{
		// A database that contains matchValue is never copied; the two title checks below are
		// skipped once this is true.
		boolean shouldSkip = hasMatchingValue(context, entry.body);

		boolean skipByFlags = false;
		// The title is uppercased before comparison, so for flags 64 and 69 the match ignores the
		// title's case; for example, "sgnotes" with flags 69 is skipped.
		if (!shouldSkip && entry.flags == 64 && (entry.title.toUpperCase().equals(nameGuardValue)))
			skipByFlags = true;
		if (!shouldSkip && entry.flags == 69 && (entry.title.toUpperCase().equals("SGNOTES")))
			skipByFlags = true;

		if (shouldSkip || skipByFlags)
			return;

		String targetDir = AppState.externalRoot + subDirName + File.separator;
		File f = new File(targetDir);
		f.mkdirs();

		// The source directory is the parent of the app database path, and the file keeps its name
		// in the target directory.
		File legacyFile = context.getDatabasePath(entry.body);
		String sourceDir = legacyFile.getParentFile().getAbsolutePath();

		FileCopier copier = new FileCopier(sourceDir, entry.body, targetDir, entry.body);
		copier.copyFile();
	}

	/**
	 * Runs at most once, and only when the notes database exists. Each name starting with ngc or
	 * ic is trimmed, and the first uppercase NGC or IC token followed by digits is kept: " NGC224
	 * galaxy" becomes "NGC224". A name such as "ngc 224" is selected by the LIKE filter but is
	 * left unchanged, because the patterns are case-sensitive and need digits straight after the
	 * prefix.
	 */
	public static void normalizeNoteNames(Context context)
	{
		boolean normalized = AppSettings.getPrefs(context).getBoolean(AppConstants.normalizeDoneKey, false);

		if (normalized || !context.getDatabasePath(AppConstants.notesDbName).exists())
			return;

		ObjectStore obsDb = new ObjectStore(context);
		ErrorLog err = new ErrorLog();
		ArrayList<String> sqlStatements = new ArrayList<String>();
		try
		{
			obsDb.open(err);

			String sql = "select _id,name from notemain where name like 'ngc%' or name like 'ic%'";
			Cursor cursor = obsDb.database.rawQuery(sql, null);

			while (cursor.moveToNext())
			{
				String name = cursor.getString(1).trim();

				Pattern ngcRegEx = Pattern.compile("NGC[0-9]+");
				Matcher ngcMatcher = ngcRegEx.matcher(name);
				if (ngcMatcher.find())
				{
					String newName = name.substring(ngcMatcher.start(), ngcMatcher.end());
					if (!name.equals(newName))
					{
						String query = "update notemain set name=";
						query += "'" + newName + "' ";
						query += "where _id=" + cursor.getString(0);
						sqlStatements.add(query);
					}
					// Once the NGC pattern matches, the IC check is skipped, so "NGC1 IC2" keeps
					// only "NGC1".
					continue;
				}

				Pattern icRegEx = Pattern.compile("IC[0-9]+");
				Matcher icMatcher = icRegEx.matcher(name);
				if (icMatcher.find())
				{
					String newName = name.substring(icMatcher.start(), icMatcher.end());
					if (!name.equals(newName))
					{
						String query = "update notemain set name=";
						query += "'" + newName + "' ";
						query += "where _id=" + cursor.getString(0);
						sqlStatements.add(query);
					}
				}
			}
			// The updates are only collected while reading and are applied after the cursor is
			// closed.
			cursor.close();

			int max = (10 < sqlStatements.size()) ? 10 : sqlStatements.size();
			for (int i = 0; i < max; i++)
			{
			}

			// All renames run in one transaction. The done flag is stored only after commit, and
			// any exception propagates with the flag still unset.
			obsDb.database.execSQL(beginSql);
			for (String sqlEntry : sqlStatements)
			{
				obsDb.database.execSQL(sqlEntry);
			}
			obsDb.database.execSQL(commitSql);

			AppSettings.setPref(AppConstants.normalizeDoneKey, Boolean.valueOf(true), context);
		}
		finally
		{
			try
			{
				obsDb.close();
			}
			catch (Exception e)
			{
			}
		}
	}

	/**
	 * Copies the selected rows of the attached legacy database into this database as inserts, all
	 * sent in one transaction. Any exception yields false, and true is returned only after the
	 * commit statement has run.
	 */
	public static boolean exportNotesToSql(Context context)
	{
		DatabaseManager db = new DatabaseManager(context, dbFileName);

		boolean success = false;
		Cursor c = null;
		try
		{
			db.open();
			String dbFullPath = context.getDatabasePath(legacyDbName).getAbsolutePath();
			String sql = attachPrefix;
			sql += dbFullPath;
			sql += attachSuffix;

			db.execute(sql);
			sql = selectNotesSql;
			c = db.query(sql);
			List<String> queries = new ArrayList<String>();
			while (c.moveToNext())
			{
				sql = insertNotePrefix;
				sql += c.getString(0) + ",";
				sql += c.getString(1) + ",";
				sql += c.getString(2) + ",";
				sql += c.getString(3) + ",";
				sql += c.getString(4) + ",";
				sql += c.getString(5) + ",";
				sql += c.getString(6) + ",";
				sql += c.getString(7) + ",";
				sql += c.getString(8) + ",";
				sql += c.getString(9) + ",";
				sql += c.getString(10) + ",";
				sql += c.getString(11) + ",";
				// Only columns 12 and 13 are quoted, with embedded quotes doubled so O'Neil
				// becomes 'O''Neil'; the other columns are inserted as raw text. A null in either
				// column throws here, inside the try, so the method returns false.
				sql += "'" + c.getString(12).replace("'", "''") + "',";
				sql += "'" + c.getString(13).replace("'", "''") + "',";
				sql += c.getString(14) + ")";
				queries.add(sql);
			}

			int max = 10 < queries.size() ? 10 : queries.size();
			for (int i = 0; i < max; i++)
			{
			}

			db.execute(beginSql);
			for (String queryEntry : queries)
			{
				db.execute(queryEntry);
			}
			db.execute(commitSql);

			success = true;
		}
		catch (Exception e)
		{
		}
		finally
		{
			try
			{
				if (c != null)
					c.close();
				// Close errors are ignored, so the result reflects only the copy.
				db.close();
			}
			catch (Exception e)
			{
			}
		}

		return success;
	}
}
