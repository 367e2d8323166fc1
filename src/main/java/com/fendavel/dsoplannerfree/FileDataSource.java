/*
 * Area data source over the resolved database file, which it opens read-only with
 * RandomAccessFile; open must run before refresh, which closes that file. Both query methods
 * return a new empty list whatever their arguments.
 */
package com.fendavel.dsoplannerfree;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class FileDataSource implements AreaDataSource {
    RandomAccessFile reader;

    @Override
    public void open() throws FileNotFoundException {
        // RandomAccessFile in "r" mode throws FileNotFoundException if the file does not exist.
        reader = new RandomAccessFile(com.fendavel.dsoplannerfree.dbmigration.DatabaseMigrator.resolveDbPath(AppState.getContext(),
                AppState.expansionFileVersion), "r");
    }

    @Override
    public List query(int index, double tolerance) {
        return new ArrayList();
    }

    public List loadEntriesInArea(int index, double minRa, double maxRa, double minDec, double maxDec) {
        return new ArrayList();
    }

    @Override
    public void refresh() throws IOException {
        // reader is null until open succeeds, so calling refresh before open throws
        // NullPointerException.
        reader.close();
    }
}
