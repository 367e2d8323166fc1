/*
 * Downloads a DSS image for one celestial point with up to three attempts. It then decodes the
 * image, scales it to 600 by 600, saves it as JPEG under a name built from the coordinates and
 * registers that name in SkyCache. The constructor fixes the URL, the cache name and the raw
 * download file, and run repeats FileDownloader.download followed by scaleAndSave. Status goes out
 * as toasts through the service handler, as per-attempt notifications and as local broadcasts of
 * integer codes.
 */
package com.fendavel.dsoplannerfree.d;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fendavel.dsoplannerfree.AppConstants;
import com.fendavel.dsoplannerfree.AppSettings;
import com.fendavel.dsoplannerfree.CelestialPoint;
import com.fendavel.dsoplannerfree.AppState;
import com.fendavel.dsoplannerfree.R;
import com.fendavel.dsoplannerfree.codec.IntTriple;
import com.fendavel.dsoplannerfree.SkyCache;
import com.fendavel.dsoplannerfree.StringDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public class DssImageTask extends FileDownloader {
	private static final String imageFileName = StringDecoder.decode("~q)g",44); 
	public static final String urlSuffix = StringDecoder.decode("ty:T7ytj:F&Fvty&J:a*a>tJd:",64); 
	public static final String urlBase = StringDecoder.decode("x{{=XvvUoNx@VhIq{qN@Ih[8vN]@pM@.v[qq6qhUoNxYVT=jqq/8mq{86oh[SoT",54); 
	private static final String saveErrorMessage = StringDecoder.decode("<&e+Evhh7&F]vEE&E",64); 
	private static final String decodeErrorMessage = StringDecoder.decode("!l'M+XsW$lbbMb",59); 
	
	private CelestialPoint point;
	private String cacheFileName = "";
	
	public DssImageTask(CelestialPoint point) {
		this.point = point;
		url = buildUrl(StringDecoder.normalizeHours(point.getRightAscension()), point.getDeclination());
		// The cache name is "30 <ra> <dec>" with five decimals, e.g. "30 5.58814 -5.39111".
		cacheFileName = formatTarget(30, StringDecoder.normalizeHours(point.getRightAscension()), point.getDeclination());
		// The raw download always goes to the same file name inside pointsDirPath, so each task
		// overwrites the previous raw file before scaling.
		outputFile = new File(AppState.pointsDirPath, imageFileName);
	}
		
	/**
	 * Displays notification on the status of the download task
	 */
	@Override
	protected void showNotification() {
		boolean isNegative = point.getDeclination()<0;
		IntTriple ra = StringDecoder.toSexagesimal(StringDecoder.normalizeHours(point.getRightAscension()));
		IntTriple dec = StringDecoder.toSexagesimal(isNegative?-point.getDeclination():point.getDeclination());
		// Example: ra fields third 5 and second 35 with a negative declination whose fields are
		// third 5 and second 23 give "R/D:05 35-05 23". The declination is made positive first, so
		// the sign comes only from isNegative.
		String coords = String.format("R/D:%02d %02d%s%02d %02d", 
									  ra.third, ra.second, isNegative?"-":"+", dec.third, dec.second);
		notifier.showDetailed(context.getString(R.string.downloading_dss_image), context.getString(R.string.dss_at_) +
				coords, context.getString(R.string.download_in_progress));
		broadcastStatus(4);
	}
	
	/**
	 * Downloads the DSS image, then scales and saves it, broadcasting the resulting status.
	 */
	@Override
	public void run() {
		// Each attempt gets a new DownloadNotifier, hence a new notification id and the prefix
		// "Att.1. ", "Att.2. " or "Att.3. ".
		for (int attempt=0;attempt<3;attempt++) {
			notifier = new DownloadNotifier(context, "Att."+(attempt+1)+". ");
			if (download()) {
				if (scaleAndSave()) {
					postText(context.getString(R.string.download_complete));
					broadcastStatus(2);
					notifier.showComplete();
					break;
				}
			}
			// No wait follows a cancelled download or the third attempt. download resets cancelled
			// at its start, so this flag reflects the current attempt only.
			if (cancelled || attempt==2) {
				break;			
			}
			DownloadNotifier interruptNotifier = new DownloadNotifier(context);
			// The pause between attempts is 2 s and then 8 s. An interrupt during the first sets
			// cancelled, an interrupt during the second breaks directly, and either one shows the
			// interrupted notification.
			try {
				//wait a few seconds before next attempt
				Thread.currentThread();
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				cancelled=true;
				postText(context.getString(R.string.download_interrupted));
				interruptNotifier.showInterrupted();
			}
			if (cancelled) {
				break;	
			}
			try {
				Thread.currentThread();
				Thread.sleep(8000);
			} catch (InterruptedException e) {
				postText(context.getString(R.string.download_interrupted));
				interruptNotifier.showInterrupted();
				break;	
			}
		}
		// Status 3 is broadcast at the end of every run, after status 2 on success too, and
		// sendDone lets the service start its next queued task.
		broadcastStatus(3);
		sendDone();
	}
		
	private void broadcastStatus(int status) {
		Intent intent = new Intent(AppConstants.ACTION_DOWNLOAD_STATUS);
		intent.putExtra(AppConstants.EXTRA_DOWNLOAD_STATUS, status);
		android.support.v4.content.LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	// fallback decoder for images BitmapFactory cannot read
	private Bitmap readBitmap(File file) {
		BitmapLoader loader = new BitmapLoader();
		try {
			// Only a result of 0 from read counts as success; any other result or any exception
			// yields null.
			if (loader.read(new FileInputStream(file))==0) {
				return loader.getBitmap();
			}
		} catch (Exception exc) {
		}
		return null;
	}
	
	/**
	 * Decodes the downloaded image, scales it to 600x600 pixels and saves it as a JPEG into the image directory
	 */
	private boolean scaleAndSave() {
		Bitmap bitmap = null;
		Bitmap scaled = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Subsampling by 4 decodes at a quarter of each dimension, so 2400x2400 becomes 600x600,
		// before the fixed 600x600 rescale below, which ignores aspect ratio.
		options.inSampleSize = 4; 
		try {
			bitmap = BitmapFactory.decodeFile(outputFile.getAbsolutePath(), options);
			if (bitmap==null)
				bitmap = readBitmap(outputFile);
			if (bitmap!=null) {
				scaled = Bitmap.createScaledBitmap(bitmap, 600, 600, false);
				bitmap.recycle(); 
			}
		} catch (Throwable exc) {
			postText(decodeErrorMessage);
			notifier.showError(decodeErrorMessage);
			return false;
		}
		if (scaled==null) {
			postText(decodeErrorMessage);
			notifier.showError(decodeErrorMessage);
			return false;
		}
		FileOutputStream output = null;
		try {
			output = new FileOutputStream(new File(AppState.pointsDirPath, cacheFileName));
			if (!scaled.compress(Bitmap.CompressFormat.JPEG, 70, output))
				throw new IOException();
			// Registered only after compress succeeds.
			SkyCache.addPoint(StringDecoder.normalizeHours(point.getRightAscension()), point.getDeclination(), cacheFileName);
			return true;
		} catch (Exception exc) {
			postText(saveErrorMessage);
			notifier.showError(saveErrorMessage);
			return false;
		} finally {
			try {
				output.close();
			} catch (Exception exc2) {
			}
		}
	}
	
	private String buildUrl(double ra, double dec) {
		String baseUrl = AppSettings.getDssDownloadUrl(AppState.getContext()); 
		IntTriple ra2 = StringDecoder.toSexagesimal(ra);
		IntTriple dec2 = StringDecoder.toSexagesimal(dec);
		// For a declination strictly between -1 and 0 the degree field is written as "-0", since
		// an integer 0 carries no sign.
		String decstr = dec<0&&dec>-1?"-0":""+dec2.third;
		// Example: ra fields 5, 35, 17 and dec fields 5, 23, 28 (third, second, first) produce
		// baseUrl+"5+35+17&d=5+23+28&e=J2000&h=30&w=30"+urlSuffix.
		return baseUrl+ra2.third+"+"+ra2.second+"+"+ra2.first+"&d="+decstr+"+"+dec2.second+"+"+dec2.first+"&e=J2000&h="+30+"&w="+30+urlSuffix;
	}
	
	private String formatTarget(int radius, double ra, double dec) {
    	return ""+radius+" "+String.format(Locale.US,"%.5f", ra).replaceAll(",", ".")+" "+String.format(Locale.US,"%.5f", dec).replaceAll(",", ".");
	}

}
