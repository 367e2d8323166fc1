package com.fendavel.dsoplannerfree.cleanup;

import android.content.Context;

import com.fendavel.dsoplannerfree.DatabaseImporter;

import java.io.File;

/**
 * Deletes user database files that no registered database (list 2) refers to any more, such as
 * the leftovers of a removal whose file could not be deleted.
 */
public class DatabaseCleaner {
	private final Context context;

	public DatabaseCleaner(Context context) {
		this.context = context;
	}

	public void run() {
		for (String name : context.databaseList()) {
			if (DatabaseImporter.isUnregisteredDatabase(name)) {
				File file = context.getDatabasePath(name);
				file.delete();
			}
		}
	}
}
