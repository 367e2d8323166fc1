/*
 * Downloads sky-survey images for a batch of sky positions on the IntentService worker thread,
 * saving each as a scaled JPEG in the points directory. startFor flattens an observation list into
 * (ra, dec, size) triples in the intent. onHandleIntent drops targets already covered by a cached
 * point or by another target, then downloads each remaining image to a shared temp file,
 * re-encodes it and registers it with SkyCache. Progress goes to a foreground notification and a
 * local broadcast. A static cancel flag stops the loop between items.
 */
package com.fendavel.dsoplannerfree;

import android.app.IntentService;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.LocalBroadcastManager;

import com.fendavel.dsoplannerfree.d.BitmapLoader;
import com.fendavel.dsoplannerfree.codec.IntTriple;
import com.fendavel.dsoplannerfree.d.DssImageTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.Adler32;

public class DownloadService extends IntentService{
	
	/**
	 * Id for the foreground notification; the DownloadNotifier progress updates are shown under
	 * the notification started with it.
	 */
	static int notificationId = 1238;
	private DownloadNotifier progressNotifier;
	/**
	 * Static and read or written only through the synchronized accessors below, so a UI thread can
	 * set it while the worker loop reads it.
	 */
	private static boolean cancelRequested = false;
	
	
	public DownloadService() {
		super("0");
	}
	
	/**
	 * Starts the batch download for an observation list: one (ra, dec, size) triple per object,
	 * size being the major axis in arcminutes.
	 */
	static void startFor(Context context, SortableList list) {
		// Only SelectableEntry rows contribute an object; any other entry in the list is skipped.
		List<SkyObject> objects = new ArrayList<SkyObject>();
		for (Object entry : list) {
			if (entry instanceof SelectableEntry) {
				objects.add(((SelectableEntry) entry).first);
			}
		}
		// Flat layout of three doubles per object, so two objects give a six-element array read
		// back three at a time by filterTargets.
		double[] targets = new double[objects.size() * 3];
		for (int i = 0; i < objects.size(); i++) {
			targets[3 * i] = objects.get(i).getRightAscension();
			targets[3 * i + 1] = objects.get(i).getDeclination();
			targets[3 * i + 2] = objects.get(i).getMajorArcmin();
		}
		Intent intent = new Intent(context, DownloadService.class);
		intent.putExtra(AppConstants.EXTRA_TARGETS, targets);
		context.startService(intent);
	}

	public synchronized static void requestCancel(){
		cancelRequested = true;
	}

	private synchronized static void clearCancel(){
		cancelRequested = false;
	}
	
	private synchronized static boolean isCancelled(){
		return cancelRequested;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {	
		// The notifier is created here because onStartCommand runs before the intent reaches
		// onHandleIntent, which uses progressNotifier without a null check.
		if (progressNotifier == null) progressNotifier = new DownloadNotifier(this);
		Notification notification = progressNotifier.buildProgressNotification(getString(R.string.dss_images_download), 
				getString(R.string.dss_images_download));
		startForeground(notificationId, notification);
		super.onStartCommand(intent, flags, startId);
		// With START_STICKY the system may restart the service with a null intent, which
		// onHandleIntent treats as an empty batch.
		return START_STICKY;
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		progressNotifier.showIndeterminate();
		File externalDirectory = new File(AppState.pointsDirPath);
		// A missing intent or missing extra ends the run at once and still marks the notification
		// complete.
		double[] multiTarget = intent == null ? null : intent.getDoubleArrayExtra(AppConstants.EXTRA_TARGETS);
		if(multiTarget == null) {
			progressNotifier.showComplete();
			return;
		}
		List<Coordinate3> filteredTargetList = filterTargets(multiTarget);
		int itemCount = filteredTargetList.size();
		int currentItem = 0;
		for(Coordinate3 item : filteredTargetList){
			double ra = StringDecoder.normalizeHours(item.ra), dec = item.dec;
			String url = buildImageUrl(ra, dec);
			// The name doubles as the cache key, e.g. ra 5.5 and dec -5.25 give "30 5.50000
			// -5.25000".
			String filenameAll = formatTarget(30, ra, dec);
			File imageFileAll = new File(externalDirectory, filenameAll);
			// One temp file is reused and overwritten for every item.
			File tempFileAll = new File(externalDirectory, "temp");
			// The && short-circuits, so nothing is re-encoded or cached when the download fails,
			// and a point is cached only after its JPEG is written.
			if(downloadFile(url, tempFileAll) && saveScaledJpeg(tempFileAll, filenameAll)){
				SkyCache.addPoint(ra, dec, filenameAll);
				sendProgress(2);
			}
			// Progress counts attempted items, successful or not; with 3 items the first gives
			// (int)(100*1/3) = 33.
			progressNotifier.updateProgress((int)(100f*++currentItem/itemCount));
			// The current item always finishes before cancellation takes effect, and the flag is
			// cleared so the next batch starts uncancelled.
			if(isCancelled()) {
				clearCancel();
				break;
			}
		}
		progressNotifier.showComplete();
	}
	
	/**
	 * Returns the targets that still need an image; a target is kept only if no cached point and
	 * no earlier kept target lies within its match radius.
	 */
	private List<Coordinate3> filterTargets(double[] multiTarget){
		List<DoublePair> points = SkyCache.getPointList();
		List<Coordinate3> filteredTargets = new ArrayList<Coordinate3>();
		
		for(int i = 0; i < multiTarget.length; i+=3){ // filter multi-targets against what's already saved
			double ra = StringDecoder.normalizeHours(multiTarget[i]), dec = multiTarget[i+1];
			double size = multiTarget[i+2];
			// A NaN size becomes 0, which gives the widest radius of 15 arcminutes.
			if(Double.isNaN(size)) size = 0.0;
			boolean hasCloseEnough = false;
			for(DoublePair p : points){
				double ra2 = p.ra, dec2 = p.dec;
				double sin1 = Math.sin(dec * Math.PI / 180) * Math.sin(dec2 * Math.PI / 180);
				double cos1 = Math.cos(dec * Math.PI / 180) * Math.cos(dec2 * Math.PI / 180);
				double cos2 = Math.cos((ra - ra2) * Math.PI / 12);
				// Spherical law of cosines: sinAll is the cosine of the angular separation, with
				// RA in hours converted by PI/12 and dec in degrees by PI/180.
				double sinAll = sin1 + cos1 * cos2;
				double maxSize = 15d;
				double clampedSize = Math.min(size, maxSize);
				// The radius is (15 - size) arcminutes, so size 5 gives (15-5)/60 = 1/6 degree and
				// a point within 10 arcminutes counts as covered; size 15 or more leaves only
				// exact matches.
				double threshold = Math.cos((maxSize - clampedSize) / 60 * Math.PI / 180);
				// The small tolerance absorbs rounding when the separation is zero and the
				// threshold is exactly 1.
				if(sinAll >= threshold - 0.0000000001){
					hasCloseEnough = true;
					break;
				}
			}
			if(!hasCloseEnough){
				filteredTargets.add(new Coordinate3(this, ra, dec, size));
			}
		}
		
		// filter multi-targets against each other
		List<Coordinate3> doubleFilteredTargets = new ArrayList<Coordinate3>();
		// Second pass compares each target only with targets already kept, so the first of a close
		// group wins and later ones use their own size for the radius.
		for(Coordinate3 t : filteredTargets){
			boolean hasCloseEnough = false;
			for(Coordinate3 t2 : doubleFilteredTargets){
				double sin1 = Math.sin(t.dec * Math.PI / 180) * Math.sin(t2.dec * Math.PI / 180);
				double cos1 = Math.cos(t.dec * Math.PI / 180) * Math.cos(t2.dec * Math.PI / 180);
				double cos2 = Math.cos((t.ra - t2.ra) * Math.PI / 12);
				double sinAll = sin1 + cos1 * cos2;
				double maxSize = 15d;
				double clampedSize = Math.min(t.size, maxSize);
				double threshold = Math.cos((maxSize - clampedSize) / 60 * Math.PI / 180);
				if(sinAll > threshold - 0.0000000001){
					hasCloseEnough = true;
					break;
				}
			}
			if(!hasCloseEnough) doubleFilteredTargets.add(t);
		}

		return doubleFilteredTargets;
	}
	
	/**
	 * Each saved image sends one local broadcast; onHandleIntent always passes 2 as the status
	 * value.
	 */
	private void sendProgress(int valued){
		Intent intent = new Intent(AppConstants.ACTION_DOWNLOAD_STATUS);
		// add data
		intent.putExtra(AppConstants.EXTRA_DOWNLOAD_STATUS, valued);
		LocalBroadcastManager.getInstance(getApplicationContext()).
			sendBroadcast(intent);	
	}
	
	/**
	 * Fallback decoder; yields a bitmap only when BitmapLoader.read returns 0, and null on any
	 * other result or exception.
	 */
	private Bitmap loadBitmap(File f) {
		Bitmap bitmap = null;
		BitmapLoader loader = new BitmapLoader();
		try {
			if (loader.read(new FileInputStream(f)) == 0)
				bitmap = loader.getBitmap();
		} catch (Exception e) {
		}
		return bitmap;
	}
	
	private boolean saveScaledJpeg(File tempFile, String newName){
		boolean success = false;
		Bitmap bmpTempScaled = null; 
		FileOutputStream out = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes at a quarter of the width and height to cut memory before rescaling.
		options.inSampleSize = 4;
		// Throwable also catches errors such as OutOfMemoryError during decoding or scaling, which
		// count as failure.
		try {
			Bitmap b1 = BitmapFactory.decodeFile(
					tempFile.getAbsolutePath(), options);
		    // BitmapFactory returns null for formats it cannot decode, so the custom loader gets a
		    // second try.
		    if(b1 == null) b1 = loadBitmap(tempFile);
		    if(b1 != null) {
		    	// Every saved image is stretched to 600x600 regardless of its aspect ratio, and
		    	// the source bitmap is recycled at once to free its pixels.
		    	bmpTempScaled = Bitmap.createScaledBitmap(b1, 600, 600, false);
				b1.recycle();
		    }
		    if(bmpTempScaled == null)
		    	return false;
		} catch (Throwable e1) {
			return false;
		}
		try {
			// The JPEG goes to the final name in the points directory at quality 70; success
			// reflects compress's return value.
			out = new FileOutputStream(new File(AppState.pointsDirPath, newName));
			success = bmpTempScaled.compress(Bitmap.CompressFormat.JPEG, 70, out); 
		} catch (Exception e) {
		} finally {
			try{
				out.close();
		    } catch(Exception e){}
		}
		return success;
	}
	
	/**
	 * Builds the url to fetch DSS images from
	 * @param ra right ascension
	 * @param dec declination
	 * @return The produced url
	 */
	private String buildImageUrl(double ra, double dec) {
		String prefix = AppSettings.getDssDownloadUrl(this);
		IntTriple d = StringDecoder.toSexagesimal(ra);
		IntTriple dd = StringDecoder.toSexagesimal(dec);
		// An int degree value of zero carries no sign, so declinations between -1 and 0 are
		// written as "-0" to keep them south.
		String decS = dec < 0 && dec > -1 ? "-0" : String.valueOf(dd.third);
		// RA is sent as hours, minutes and seconds from the triple's third, second and first
		// parts, joined with '+', followed by the dec in the same order.
		return prefix
		        + d.third + "+"
				+ d.second + "+" 
		        + d.first
		        + "&d=" + decS + "+"
				+ dd.second + "+"
				+ dd.first
				+ "&e=J2000&h=30&w=30" + DssImageTask.urlSuffix;
	}

	private String formatTarget(int size, double ra, double dec){
		// Locale.US forces a dot decimal separator, so the name matches the key passed to
		// SkyCache.addPoint.
		String s = String.format(Locale.US, "%.5f", ra).replaceAll(",", ".") 
				+ " "
				+ String.format(Locale.US, "%.5f", dec).replaceAll(",", ".");
		return size + " " + s;
	}
	
	/**
	 * Returns true only if the whole body was copied; on any failure the partial file is deleted
	 * so a truncated image is never decoded.
	 */
	protected boolean downloadFile(String fileUrl, File file) {
    	InputStream input = null;
    	FileOutputStream output = null;
    	boolean success = true;
		Adler32 a32 = new Adler32();
		try { // guard for partially downloaded files
	    	// No network is routed through the catch block so it gets the same cleanup and false
	    	// result.
	    	if(!StringDecoder.isNetworkAvailable()) throw new Exception();	    	
			URL url = new URL(fileUrl);
			URLConnection connection = url.openConnection();
			// Both timeouts are 60 seconds, so a stalled server fails the item instead of blocking
			// the batch.
			connection.setReadTimeout(60000);
			connection.setConnectTimeout(60000);
			connection.connect();
			input = connection.getInputStream();	
			long filesize = connection.getContentLength();
			output = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int read;
            // The copy runs until read returns -1 at end of stream; the declared content length is
            // not checked.
            while((read = input.read(buffer)) > 0) {
                output.write(buffer, 0, read);
            }
            output.flush();
		} catch(Exception e){ // remove incomplete file
			file.delete();
		    success = false;			
		} finally {
			try {
				input.close();
				output.close();
		    } catch(Exception e){}
		}
		return success;
	}
	
}
