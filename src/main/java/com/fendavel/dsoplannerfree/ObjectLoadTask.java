/*
 * Gathers objects near a coordinate. It sends arg1 4 to the owner's handler, replaces the owner's
 * foundObjects with a new list, queries each chosen catalog and merges the hits, then sends arg1 5
 * and then 1. Each catalog id maps to a file entry whose flags and payload select the DAO. A DAO
 * that reports errors posts them to the UI thread and contributes nothing.
 */
package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

class ObjectLoadTask implements Runnable {
    final SkyActivity owner;
    CelestialPoint coordinate;
    int mode;
    double latitude;
    double longitude;
    Context context;

    public ObjectLoadTask(SkyActivity owner, CelestialPoint coordinate,
                          int mode, double latitude, double longitude,
                          Context context) {
        this.owner = owner;
        this.coordinate = coordinate;
        this.mode = mode;
        this.latitude = latitude;
        this.longitude = longitude;
        this.context = context;
    }

    public void run() {
        Message msg = new Message();
        msg.arg1 = 4;
        owner.mainHandler.sendMessage(msg);

        // A new list for each run, so hits from an earlier search are not mixed in.
        owner.foundObjects = new ArrayList<>();

        loadObjects();

        msg = new Message();
        msg.arg1 = 5;
        owner.mainHandler.sendMessage(msg);

        msg = new Message();
        msg.arg1 = 1;
        owner.mainHandler.sendMessage(msg);
    }

    private void loadObjects() {
        List<Integer> types = AppSettings.getCatalogIds(context, 2);
        // If catalog 68 is chosen without catalog 1, catalog 1 is added so its objects are
        // searched too.
        if (types.contains(68) && !types.contains(1))
            types.add(Integer.valueOf(1));
        types.addAll(AppSettings.getSearchCatalogs(context, 2));

        for (Integer objType: (List<Integer>)types) {
            FileEntry record = DatabaseImporter.findEntry(objType.intValue());
            // Ids with no file entry are skipped.
            if (record == null)
                continue;
            List found = computeForType(record, coordinate, latitude, longitude);
            addUnique(found);
        }
    }

    private void addUnique(List found) {
        // When this returns true, hits already in foundObjects are removed by equals before
        // appending. For example, hits [A, B] against found [B] add only A; otherwise every hit is
        // appended.
        if (AppSettings.isDuplicatesSearch()) {
            found.removeAll(owner.foundObjects);
            owner.foundObjects.addAll(found);
        } else {
            owner.foundObjects.addAll(found);
        }
    }

    private List computeForType(FileEntry t, CelestialPoint coordinate, double latitude, double longitude) {
        ObjectDao uo;
        List results = new ArrayList();
        // The flags checks come first, so entries with flags 1, 9 or 10 never reach the payload
        // test.
        if (t.flags == 1)
        {
            uo = new DsoDatabase2(owner);
        }
        else if (t.flags == 9)
        {
            uo = new EphemerisQuery(owner, 9);
        }
        else if (t.flags == 10)
        {
            uo = new EphemerisQuery(owner, 10);
        }
        else if(t.payload.isEmpty())
        {
            uo = new ObjectDatabase(owner, t.body, t.flags);
        }
        else
        {
            uo = new AdvancedQuery(owner, t.body, t.flags, t.payload);
        }

        ErrorLog errInfo = new ErrorLog();
        uo.update(errInfo);
        // On error the list stays empty.
        if (!errInfo.hasErrors()) {
            results = uo.findNearby(coordinate, latitude, longitude);
            uo.close();
        }
        else
        {
            owner.runOnUiThread(new ContextRunnable(this, errInfo));
        }
        return results;
    }
}
