package com.fendavel.dsoplannerfree;

import android.graphics.Bitmap;

import com.fendavel.dsoplannerfree.d.DownloadService;
import com.fendavel.dsoplannerfree.d.DssImageTask;
import android.os.Handler;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The DSS image index and the cache of loaded DSS bitmaps. pointQueue lists every image file in
 * the points folder as Triple(ra, dec, file name); images holds the bitmaps near the current view
 * as Triple(CelestialPoint, Bitmap, file name), filled by CacheLoaderTask. The one instance is
 * kept in AppState.actionQueue.
 */
public class SkyCache {
    static ConcurrentLinkedQueue pointQueue = new ConcurrentLinkedQueue();

    final ValueHolder2 requestQueue = new ValueHolder2(this);
    volatile boolean stopRequested = false;
    List images = new ArrayList();
    int imageIndex = 0;
    private Thread worker;

    static SkyCache getInstance() {
        if (!(AppState.actionQueue instanceof SkyCache)) {
            AppState.actionQueue = new SkyCache();
        }
        return (SkyCache) AppState.actionQueue;
    }

    static Collection getPoints() {
        return pointQueue;
    }

    public static void addPoint(double ra, double dec, String name) {
        pointQueue.add(new Triple(Double.valueOf(ra), Double.valueOf(dec), name));
    }

    static void removePoint(String name) {
        Iterator it = pointQueue.iterator();
        while (it.hasNext()) {
            if (name.equals(((Triple) it.next()).third)) {
                it.remove();
            }
        }
    }

    static List<DoublePair> getPointList() {
        List<DoublePair> list = new ArrayList<>();
        for (Object o : pointQueue) {
            Triple t = (Triple) o;
            list.add(new DoublePair((Double) t.first, (Double) t.second));
        }
        return list;
    }

    /**
     * Reads the position out of an image file name "radius ra dec", as DssImageTask writes it.
     * Returns Pair(ra, dec), or null for any other name.
     */
    static Pair parsePoint(String name) {
        String[] parts = name.split(" ");
        if (parts.length != 3) {
            return null;
        }
        try {
            return new Pair(Double.valueOf(parts[1]), Double.valueOf(parts[2]));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Queues the view for loading and starts the loader when none runs. A loader that is still
     * running picks the newest view up.
     */
    synchronized void request(PointRequest state, View view, Handler handler) {
        requestQueue.setValue(state);
        stopRequested = false;
        if (worker == null || !worker.isAlive()) {
            worker = new Thread(new CacheLoaderTask(this, view, handler));
            worker.start();
        }
    }

    /** Queues the download of the DSS image centred on point. */
    void show(CelestialPoint point, View view, DownloadService service) {
        if (service != null) {
            service.enqueue(new DssImageTask(point));
        }
    }

    /**
     * Queues the nine DSS images of a 3 x 3 block centred on point; each image is 30' wide, so
     * the centres are half a degree apart.
     */
    void showBlock(CelestialPoint point, View view, DownloadService service) {
        double ra = point.getRightAscension();
        double dec = point.getDeclination();
        for (int i = -1; i <= 1; i++) {
            double d = dec + 0.5 * i;
            for (int j = -1; j <= 1; j++) {
                // Half a degree is 0.5 / 15 h of RA on the equator, more towards the poles.
                double r = ra + 0.5 * j / 15.0 / Math.max(Math.cos(Math.toRadians(d)), 0.01);
                show(new CelestialPoint(r, d), view, service);
            }
        }
    }

    /** Stops the loader; it drops the loaded images when it ends. */
    synchronized void stop() {
        if (worker != null && worker.isAlive()) {
            stopRequested = true;
        } else {
            images = new ArrayList();
            imageIndex = 0;
        }
    }

    synchronized void removeImage(String name) {
        Iterator it = images.iterator();
        while (it.hasNext()) {
            if (name.equals(((Triple) it.next()).third)) {
                it.remove();
            }
        }
    }

    synchronized void startIteration() {
        imageIndex = 0;
    }

    /** Next loaded image as Pair(Bitmap, CelestialPoint), or null after the last. */
    synchronized Pair next() {
        if (imageIndex >= images.size()) {
            return null;
        }
        Triple t = (Triple) images.get(imageIndex++);
        return new Pair((Bitmap) t.second, t.first);
    }
}
