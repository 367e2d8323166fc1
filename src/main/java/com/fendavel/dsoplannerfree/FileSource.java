/*
 * Reads chart line segments from the file in AppState.sixthDataFile. open must run before query,
 * and refresh closes the file, so open is needed again before the next query. query reads the
 * records of one index, taking their range from AppState.secondOffsets, and turns each 16-byte
 * record of four floats into a SkyLine.
 */
package com.fendavel.dsoplannerfree;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class FileSource implements ChartSource
{

    @Override
    public void open() throws FileNotFoundException
    {
        java.io.File fn = AppState.sixthDataFile;
        file = new RandomAccessFile(fn, "r");
    }

    @Override
    public List query(int index, double d) throws IOException
    {
        List l = new ArrayList();
        {
            RandomAccessFile raf = file;
            List offsets = AppState.secondOffsets;
            int fp = (Integer)offsets.get(index);
            // The range ends where the next index starts: offsets 5 and 8 give three records, read
            // at bytes 80, 96 and 112.
            int fe = (Integer)offsets.get(index + 1);
            int bc = (fe - fp);

            for (int i = 0; i < bc; i++)
            {
                // each record holds four floats
                raf.seek(16 * (i + fp));
                double record1 = raf.readFloat();
                double record2 = raf.readFloat();
                double record3 = raf.readFloat();
                double record4 = raf.readFloat();
                // The second and third floats are passed in swapped order.
                SkyLine skyLine = new SkyLine(record1, record3, record2, record4, (byte)0);
                l.add(skyLine);
            }
        }
        return l;
    }

    @Override
    public void refresh() throws IOException
    {
        file.close();
    }

    RandomAccessFile file;
}
