/*
 * Background task that downloads a URL list over HTTPS and saves its first three lines as the
 * comet update, minor planet and DSS download URLs. It then shows a toast on the UI thread saying
 * whether this worked.
 */
package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class UrlUpdateTask extends AsyncTask<Void, Void, Boolean> {
	Context context;
	private String urlListUrl;
	public static String UPDATE_BASE_URL = "https://www.updates.example/update/";
	
	public static String buildUrlListUrl(Context context) {
		// For example, the package a.b.c gives UPDATE_BASE_URL + "a/b/c/urls.txt".
		String apppath = context.getPackageName().replace(".", "/");
		String url = UPDATE_BASE_URL + apppath + "/urls.txt";
		return url;
	}
	
	public UrlUpdateTask(Context context) {
		this.context = context;
		urlListUrl = buildUrlListUrl(context);
	}
	
	@Override
	protected Boolean doInBackground(Void... arg0) {
		return updateUrls();
	}

	@Override
	protected void onPostExecute(Boolean success) {
		showResult(success);
	}

	protected Boolean updateUrls() {
		BufferedReader reader = null;
		
		try {
			URL inUrl = new URL(urlListUrl);
	        HttpsURLConnection conn = (HttpsURLConnection) inUrl.openConnection();
	        InputStream in = conn.getInputStream();
	        String line = null;
	        reader = new BufferedReader(new InputStreamReader(in));
	        int index = 0;
	        // The first three lines hold the URLs in a fixed order.
	        while (((line = reader.readLine()) != null) && (index < 3)) {
	        	switch (index) {
	        	case 0:
	        		AppSettings.setCometUpdateUrl(context, line);
	        		break;
	        	case 1:
	        		AppSettings.setMinorPlanetUrl(context, line);
	        		break;
	        	case 2:
	        		AppSettings.setDssDownloadUrl(context, line);
	        		break;
	        		default:
	        	}
	        	index++;
	        }
			// Any exception, such as a failed connection, returns false instead, but URLs saved
			// before the failure stay saved.
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			// reader is still null if the failure came before it was created; the empty catch
			// absorbs the resulting exception.
			try { reader.close(); } catch (Exception e2) { }
		}
	}
	protected void showResult(Boolean success) {
		// This runs from onPostExecute, so the toast is shown on the UI thread.
		if (success) InputDialog.makeToast(context.getString(R.string.urls_updated), context).show();
		else InputDialog.makeToast(context.getString(R.string.error_updating_urls), context).show();
	}
}
