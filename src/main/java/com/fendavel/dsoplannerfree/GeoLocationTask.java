/*
 * Turns two Double arguments into a coordinate string in the background, then adds it to the
 * geolocation preference summary on the UI thread. AsyncTask delivers the arguments as Object[],
 * so they are copied into a Double[]; lookup reads only the first two.
 */
package com.fendavel.dsoplannerfree;

import android.os.AsyncTask;
import android.preference.Preference;
import java.util.Arrays;

class GeoLocationTask extends AsyncTask {
	final MainSettingsActivity activity;
	
	GeoLocationTask(MainSettingsActivity activity){
		this.activity = activity;
	}
	
	@Override
	protected Object doInBackground(Object[] arg0) {
		return lookup(Arrays.copyOf(arg0, arg0.length, Double[].class));
	}
	
	protected void onPostExecute(Object result){
		updateSummary((String)result);
	}
	
	protected String lookup(Double ... args) {
		return StringDecoder.formatCoordinates(args[0], args[1], activity.getApplicationContext());
	}
	
	protected void updateSummary(String result){
		Preference preference = activity.findPreference(activity.getString(R.string.geolocation));
		if(preference != null && result != null){
			String summary = preference.getSummary().toString();
			
			int lpos = summary.indexOf("\n");
			int providerPos = summary.indexOf(activity.getString(R.string.provider_));
			// The result goes just before the provider text only when that text starts within two
			// characters of the first line break. With no provider text, the result is appended
			// only if the summary has no line break yet.
			if(providerPos != -1){
				if(Math.abs(providerPos - summary.indexOf("\n")) < 3){
					summary = summary.substring(0, providerPos) + result + "\n" + summary.substring(providerPos);
				}
				
			}else{
				if(lpos == -1){
					summary += "\n" + result;
				}
			}
			preference.setSummary(summary);
		}
	}

}
