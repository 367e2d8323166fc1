/*
 * Fills AppState.brightStars with fixed-size binary star records read from a raw resource. It then
 * attaches component names and brightness values from the components table of the app database.
 * loadStarCatalog calls loadComponents only after every record is in the array, and loadComponents
 * can also be run on its own.
 */
package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.database.Cursor;

import java.io.BufferedInputStream;
import java.io.DataInputStream;

public class CatalogLoader {
    /**
     * Reads exactly 9096 records from the raw hr resource into AppState.brightStars, then attaches
     * components. Returns false only if reading the records fails.
     */
    public static boolean loadStarCatalog(Context context) {
        AppState.brightStars = new HrStar[9096];

        try {
            // DataInputStream reads big-endian values. Each record is a short, three doubles and
            // three shorts, which is 32 bytes, so the full set needs 9096 × 32 = 291072 bytes. A
            // shorter stream throws EOFException, which is caught below, and the slots after the
            // failure stay null.
            DataInputStream dataInputStream = new DataInputStream(
                    new BufferedInputStream(context.getResources()
                            .openRawResource(R.raw.hr)));
            int offset = 0;

            do {
                short s1 = dataInputStream.readShort();
                double d = dataInputStream.readDouble();
                double d1 = dataInputStream.readDouble();
                double d2 = dataInputStream.readDouble();
                short s2 = dataInputStream.readShort();
                short s3 = dataInputStream.readShort();
                short s4 = dataInputStream.readShort();
                HrStar entry = new HrStar(s1, d, d1, d2, s2, s3, s4);
                AppState.brightStars[offset] = entry;
                offset++;
            } while (offset <= 9095);
            dataInputStream.close();
        } catch (Exception e) {
            return false;
        }

        loadComponents(context);

        return true;
    }

    public static void loadComponents(Context context) {
        DatabaseManager dbManager = new DatabaseManager(
                context, AppConstants.DB_NAME);

        Cursor cursor = null;
        try {
            dbManager.open();

            String sql = "select * from components";
            cursor = dbManager.query(sql);
            if (cursor.getCount() > 100) {
                // components are skipped when the table has more than 100 rows
                return;
            }
            // Columns are read by position from select *, so the table's column order must be
            // designation, then component name, then brightness. Rows whose designation matches no
            // star are skipped.
            while (cursor.moveToNext()) {
                String hdCatalogName = cursor.getString(0);
                String componentName = cursor.getString(1);
                float brightness = cursor.getFloat(2);

                HrStar obj = StringDecoder.findByDesignation(hdCatalogName);
                if (obj != null) {
                    obj.addComponent(componentName, brightness);
                }
            }
        } catch (Exception e) {
        } finally {
            // Closing runs whether or not reading failed. An exception while reading ends the loop
            // quietly, and components attached before it are kept.
            try {
                if (cursor != null) {
                    cursor.close();
                }
                dbManager.close();
            } catch (Exception e) {
            }
        }

    }

}
