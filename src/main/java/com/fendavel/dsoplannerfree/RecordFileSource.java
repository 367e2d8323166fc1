package com.fendavel.dsoplannerfree;

import com.fendavel.dsoplannerfree.codec.BitPacking;
import com.fendavel.dsoplannerfree.records.CelestialObjectRecord;

import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads {@link SkyObject} records from the binary data file, where each
 * 13-byte record holds two floats followed by five further bytes.
 */
public class RecordFileSource implements ChartSource  {

    RandomAccessFile file;
    
    @Override
    public void open() throws FileNotFoundException {
        // Opened read-only. This must run before readRecord or findRecordByKey, since both use
        // file.
        file = new RandomAccessFile(AppState.tenthDataFile,"r");
    }

    /*
     * Reads the record at the specified index from the data file
     */
    public SkyObject readRecord(int index) throws IOException {
    	
    	// Position pointer at the start of record
    	file.seek(index * 13);
    	
    	// Container for the remaining bytes of the record
    	byte[] container = new byte[5];

    	// Read the values based on data format
    	double latitude = file.readFloat();
        // Each readFloat consumes 4 bytes, so the two floats fill bytes 0 to 7 and the container
        // takes the last 5.
        double longitude = file.readFloat();
    	file.read(container);
    	
    	// Create an easy to use tuple
    	CelestialObjectRecord record = new CelestialObjectRecord(latitude,longitude,container);
		
    	return new TychoObject(record.latitude,record.longitude,record.magnitude,StringDecoder.computeConstellation(record.latitude, record.longitude),record.packedValue);

    }

    /*
     * Returns an empty list; records are read individually
     */
    @Override
    public List query(int limit, double magnitude) {
        // Always a new empty list, whatever limit and magnitude are.
        List data = new ArrayList<SkyObject>();
        return data;
    }

    /*
     * Finds the record whose packed key matches the given values
     */
    public SkyObject findRecordByKey(int type, int lat, int lon) throws IOException {
        SkyObject result = null;
        // Compared against a big-endian int read from bytes 8 to 11 of each record.
        int toCompare = BitPacking.pack(type, lat, lon);
        boolean done = false;
        int i = 0;
        // The scan is linear from record 0 and the first match wins. EOFException at the end of
        // the file stops it with a null result.
        while (done == false) {
            try {
                // The packed key sits 8 bytes into each record
                file.seek(i * 13 + 8);
                int packedInt = file.readInt();
                if (toCompare == packedInt) {
                    done = true;
                    break;
                }
                i++;
            } catch (EOFException eofe) {
                break;
            }
        }
        if (done) {
            // Seeks back to the start of the matched record to read it whole.
            file.seek(i * 13);
            byte[] container = new byte[5];

            double latitude = file.readFloat();
            double longitude = file.readFloat();
            file.read(container);
            CelestialObjectRecord record = new CelestialObjectRecord(latitude,longitude,container);
    		result = new TychoObject(record.latitude,record.longitude,record.magnitude,StringDecoder.computeConstellation(record.latitude, record.longitude),record.packedValue);

        }

        return result;
    }

    @Override
    public void refresh() throws IOException {
            // Closes the file, so open must be called again before any further read.
            file.close();
    }
}
