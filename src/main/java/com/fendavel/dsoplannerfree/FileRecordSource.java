/*
 * ChartSource backed by a read-only RandomAccessFile at the path that DatabaseMigrator resolves
 * for AppState.patchFileVersion. open must run before refresh, which closes the file. query
 * returns an empty list whatever its arguments are, and readRecord returns null.
 */
package com.fendavel.dsoplannerfree;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import com.fendavel.dsoplannerfree.dbmigration.DatabaseMigrator;

@SuppressWarnings("rawtypes")
public class FileRecordSource implements ChartSource
{
    
    private static final String decodedValue;
    static
    {
        // Decoded once, when the class loads.
        decodedValue = StringDecoder.decode("#{f", 38);
    }
    
    /**
     * Stays null until open. refresh calls close on it, so calling refresh before open throws a
     * NullPointerException.
     */
    RandomAccessFile file = null;
    
    @Override
    public  void open()
        throws FileNotFoundException
    {
        // Mode "r" opens the file read-only; a missing file reaches the caller as
        // FileNotFoundException.
        file = new RandomAccessFile(DatabaseMigrator.resolveBackupPath(AppState.getContext(), AppState.patchFileVersion), "r");
    }
    
    @Override
    public List query(int tileX, double tileY)
    {
        List results = new ArrayList();
        
        long savedLength = AppSettings.getSavedTime();
        
        if (savedLength != -1)
        {
            AppSettings.isLayerVisible();
            AppSettings.getLayerThreshold();
        }
        
        return results;
    }
    
    public SkyObject readRecord(int index)
    {
        return null;
    }
    
    @Override
    public  void refresh()
        throws IOException
    {
        file.close();
    }
    
}
