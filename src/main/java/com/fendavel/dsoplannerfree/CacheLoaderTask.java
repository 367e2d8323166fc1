/*
 * Background worker that keeps the sky cache's image list in step with the current view. Each pass
 * takes the pending request out of the owner's requestQueue slot and finds the queued points whose
 * angular distance from the view centre lies inside a widened field. It then drops loaded images
 * whose file is no longer among those points, decodes files for the new ones and posts message 22
 * to the handler. The owner's images list is shared and is only changed while synchronized on the
 * owner; a stop request ends the loop and empties the list.
 */
package com.fendavel.dsoplannerfree;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

class CacheLoaderTask implements Runnable {
    /**
     * Copies of the fields of the request being handled, overwritten at the start of each pass.
     */
    double azCenter;
    double altCenter;
    double raCenter;
    double decCenter;
    double fov;
    double height;
    double width;
    boolean raiseNewPointFlag;
    boolean newFov;
    Handler handler;
    /**
     * Cache this task serves: its monitor guards the images list, and its requestQueue and
     * stopRequested decide whether the loop goes on.
     */
    final SkyCache owner;

    public CacheLoaderTask(SkyCache skyCache, View view, Handler handler) {
        this.owner = skyCache;
        this.handler = handler;
    }

    @Override
    public void run() {
        // The slot is read again after every pass, so a request set while a pass was running
        // causes one more pass.
        while (this.owner.requestQueue.getValue() != null && !this.owner.stopRequested) {
            PointRequest next = this.owner.requestQueue.getValue();
            this.azCenter = next.azCenter;
            this.altCenter = next.altCenter;
            this.raCenter = next.raCenter;
            this.decCenter = next.decCenter;
            this.fov = next.fov;
            this.height = next.height;
            this.width = next.width;
            this.raiseNewPointFlag = next.raiseNewPointFlag;
            this.newFov = next.newFov;
            // Clearing the slot before the work starts lets a request posted during this pass be
            // seen by the next loop test.
            this.owner.requestQueue.setValue(null);
            double computeAzimuth = CelestialPoint.computeAzimuth(CelestialPoint.getPan(), CelestialPoint.getRollAngle());
            double computeAltitude = CelestialPoint.computeAltitude(CelestialPoint.getPan(), CelestialPoint.getRollAngle());
            // Aspect ratio taken as long side over short side, so it is never below 1: a 480 by
            // 800 screen and an 800 by 480 screen both give 1.667.
            double width = (double) CelestialPoint.getHeight() / CelestialPoint.getWidth();
            if (width < 1.0d) {
                width = 1.0d / width;
            }
            // Half the field of view scaled by that ratio: a 60 degree field on a 1.667 screen
            // gives 50 degrees.
            double fov = width * (CelestialPoint.getFov() / 2.0d);
            Set<Pair> visibleFiles = new HashSet<>();
            Set<Pair> newFiles = new HashSet<>();
            // Cosine of the radius plus one degree of margin. A point counts as visible when its
            // computed cosine exceeds this value, so a 50 degree radius sets the limit at cos 51,
            // about 0.629.
            double cos = Math.cos((3.141592653589793d * (fov + 1.0d)) / 180.0d);
            // Keep the queued points that lie within the widened field of view
            for (Triple queuedFile : (ConcurrentLinkedQueue<Triple>) SkyCache.pointQueue) {
                double pointAz = ((Double) queuedFile.first).doubleValue();
                double pointAlt = ((Double) queuedFile.second).doubleValue();
                double sin = (CelestialPoint.activeTrig.sin((3.141592653589793d * computeAltitude) / 180.0d) * CelestialPoint.activeTrig.sin((3.141592653589793d * pointAlt) / 180.0d)) + (CelestialPoint.activeTrig.cos((3.141592653589793d * computeAltitude) / 180.0d) * CelestialPoint.activeTrig.cos((3.141592653589793d * pointAlt) / 180.0d) * CelestialPoint.activeTrig.cos((3.141592653589793d * (computeAzimuth - pointAz)) / 12.0d));
                if (sin > cos) {
                    // Each visible point keeps the file name taken from the third element of its
                    // queue entry.
                    visibleFiles.add(new Pair(new CelestialPoint(pointAz, pointAlt), queuedFile.third));
                }
            }
            // Both scans run under the owner's lock, so the image list cannot change between
            // removing stale entries and choosing which files are new.
            synchronized (this.owner) {
                // Drop loaded images that are no longer visible
                Iterator<Triple> imageIterator = this.owner.images.iterator();
                while (imageIterator.hasNext()) {
                    Triple image = imageIterator.next();
                    boolean found;
                    Iterator<Pair> visibleIterator = visibleFiles.iterator();
                    while (true) {
                        if (visibleIterator.hasNext()) {
                            // Images are matched to visible points by exact file name only.
                            if (((String) visibleIterator.next().second).compareTo((String) image.third) == 0) {
                                found = true;
                                break;
                            }
                        } else {
                            found = false;
                            break;
                        }
                    }
                    if (!found) {
                        imageIterator.remove();
                    }
                }
                // Collect visible files that are not loaded yet
                Iterator<Pair> visibleIterator = visibleFiles.iterator();
                while (visibleIterator.hasNext()) {
                    Pair visibleFile = visibleIterator.next();
                    boolean loaded;
                    Iterator<Triple> loadedIterator = this.owner.images.iterator();
                    while (true) {
                        if (loadedIterator.hasNext()) {
                            if (((String) visibleFile.second).compareTo((String) loadedIterator.next().third) == 0) {
                                loaded = true;
                                break;
                            }
                        } else {
                            loaded = false;
                            break;
                        }
                    }
                    if (!loaded) {
                        newFiles.add(visibleFile);
                    }
                }
            }
            // Decoding runs outside the lock, and the lock is taken again only for each single
            // add.
            String imageDir = AppState.pointsDirPath;
            Iterator<Pair> newIterator = newFiles.iterator();
            while (newIterator.hasNext()) {
                Pair newFile = newIterator.next();
                Bitmap bitmap = null;
                try {
                    // Any failure while decoding, including an Error, leaves bitmap null, and that
                    // file is skipped.
                    bitmap = BitmapFactory.decodeFile(imageDir + File.separator + (String) newFile.second);
                } catch (Throwable e) {
                }
                boolean hasConnection = StringDecoder.isNetworkAvailable();
                // A file is added only if it decoded, the network check passes and the list holds
                // at most 15 images, so the list stops growing at 16.
                if (bitmap != null && this.owner.images.size() <= 15 && hasConnection) {
                    synchronized (this.owner) {
                        this.owner.images.add(new Triple(newFile.first, bitmap, newFile.second));
                    }
                }
            }
            // Message 22 is posted after every pass, even a pass that changed nothing.
            Message message = Message.obtain();
            message.arg1 = 22;
            this.handler.sendMessage(message);
        }
        // After a stop, the image list is replaced by an empty one, the index is reset and the
        // flag is cleared, all under the lock, so the next run starts fresh.
        if (this.owner.stopRequested) {
            synchronized (this.owner) {
                this.owner.images = new ArrayList<>();
                this.owner.imageIndex = 0;
                this.owner.stopRequested = false;
            }
        }
        // The handler reference is dropped once the task ends.
        this.handler = null;
    }
}
