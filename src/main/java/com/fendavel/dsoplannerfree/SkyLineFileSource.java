/*
 * Reads fixed-size records from a random-access data file and turns them into SkyLine objects.
 * open() must run first, because it creates the file handle that both readers share, and refresh()
 * closes that handle again. readRecords scans every record for one object type. query reads a
 * contiguous run of records whose bounds come from a shared offset table indexed by horizontal
 * band.
 */
package com.fendavel.dsoplannerfree;

import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class SkyLineFileSource implements ChartSource {
    RandomAccessFile file;

    @Override
    public void open() throws FileNotFoundException {
        // The file is opened read-only, and a missing file throws FileNotFoundException.
        file = new RandomAccessFile(AppState.sixthDataFile, "r");
    }

    // each record is four floats and two bytes, 18 bytes in all
    public List readRecords(int type) throws IOException {
    	ArrayList records = new ArrayList();
        RandomAccessFile raf = file;
        // Integer division drops a partial trailing record, so a 40-byte file yields 2 records.
        int len = (int)raf.length()/18;
        int index=0;
        try {
            // Reading starts at the current file position, since this method does not seek.
            while (index++ < len) {
                double ra = raf.readFloat();
                // The file stores ra, rad, dec, dist in that order, but the SkyLine constructor
                // takes ra, dec, rad.
                double rad = raf.readFloat();
                double dec = raf.readFloat();
                double dist = raf.readFloat();
                byte objectType = raf.readByte();
                byte done = raf.readByte();

                if (objectType == type) {
                    SkyLine obj = new SkyLine(ra,dec, rad, dist, objectType);
                    // Only a byte value of exactly 1 marks a record done.
                    if (done==1) {
                        obj.markDone();
                    }
                    records.add(obj);
                }
            }
        } catch (EOFException e) {
        }
        return records;
    }

    @Override
    public List query(int horizontalBandIndex, double searchRadius) throws IOException {
    	ArrayList result = new ArrayList();

        RandomAccessFile raf = file;
        List offsets = AppState.secondOffsets;
        // Entry i is the first record of band i and entry i + 1 the first of the next band, so
        // index + 1 must exist. With offsets [0, 12, 30], band 1 reads 18 records starting at byte
        // 216.
        int firstIndex = (Integer)offsets.get(horizontalBandIndex);
        int recordCount = (Integer)offsets.get(horizontalBandIndex+1) - firstIndex;
        for (int i=0; i<recordCount; i++) {
            raf.seek((firstIndex+i)*18);
            double ra = raf.readFloat();
            double rad = raf.readFloat();
            double dec = raf.readFloat();
            double dist = raf.readFloat();
            byte objectType = raf.readByte();
            byte done = raf.readByte();
            SkyLine obj = new SkyLine(ra,dec, rad, dist, objectType);
            if (done==1) {
                obj.markDone();
            }
            result.add(obj);
        }

        return result;
    }

    @Override
    public void refresh() throws IOException {
        // After this call, open() must run again before any further read.
        file.close();
    }
}
