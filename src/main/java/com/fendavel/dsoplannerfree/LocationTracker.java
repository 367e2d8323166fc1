/*
 * Keeps one static location subscription. startTracking picks the best enabled provider, stores
 * and broadcasts the last known fix, then asks for updates through a SourceLocationListener;
 * stopTracking removes them. Coordinates are kept in AppSettings preferences, and a local
 * broadcast tells listeners they changed. The tracking flag turns a second start or stop into a
 * no-op.
 */
package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

import java.util.Calendar;

public class LocationTracker {

	private static boolean tracking = false;
	
	private static SourceLocationListener locationListener;
	
	private static LocationManager locationManager;
	
	
	public static boolean isTracking() {
		return tracking ;
	}
	
	/**
	 * Returns true when updates were registered or tracking was already on. Returns false when
	 * there is no location service, no enabled provider, or a SecurityException.
	 */
	public static boolean startTracking(Context c) {
		
		boolean started = true;
		if (tracking) {
			return started;
		}
		
		// The manager comes from AppState's context, not from the argument; c is used only for
		// preferences.
		locationManager = (LocationManager) AppState.getContext().getSystemService(Context.LOCATION_SERVICE);
	       
	    if(locationManager==null) {
	      	return false;
	    }
	       
	    Criteria criteria = new Criteria();
	    // An empty Criteria with enabledOnly true accepts any enabled provider.
	    String provider = locationManager.getBestProvider(criteria, true);
	    if(provider==null) {
	    	
	      	return false;    	
	    }
	    
	    
    	Location location;
    	try {
    		location = locationManager.getLastKnownLocation(provider);
    	} catch (SecurityException e) {
    		// no location permission
    		return false;
    	}
    	
    	// seed the stored location with the last known fix
    	if (AppSettings.getPreferences(c).getBoolean( AppConstants.AUTO_LOCATION, true ) && location!=null){
    		saveLocation(location, provider, true, Calendar.getInstance());
    		sendLocationBroadcast();
    	}    	

    	locationListener = new SourceLocationListener(provider);    	
    	try {			
    	   // Asks for updates at most every 1000 ms or 1 metre of movement. If registration
    	   // throws, tracking stays off and no start time is stored.
    	   locationManager.requestLocationUpdates(provider, 1000L, 1.0F, locationListener);
    	} catch (Exception e) {
    		
    		started = false;    		
    	}
    	
    	if(started) {
			
			AppSettings.setPref(AppConstants.TRACKING_START_TIME, Long.valueOf(Calendar.getInstance().getTimeInMillis()), c);
    		tracking = true;
    	}
		
		
		
		return started;
	}

	public static void stopTracking() {
		
		if (!tracking) {
			return;
		}
			
		
		tracking = false;
		
		// The listener and manager are kept after stopping, and a later start assigns new ones.
		if ( (locationListener!=null) && (locationManager!=null)) {
			
			locationManager.removeUpdates(locationListener);
		}
		
	}
	
	
	static void sendLocationBroadcast() {				
			
		if (AppState.getContext()==null) {
			return;
		}
		
		Intent intent = new Intent(AppConstants.LOCATION_UPDATE_ACTION);
		android.support.v4.content.LocalBroadcastManager.getInstance(AppState.getContext()).sendBroadcast(intent);
    	
	}
	
	/**
	 * Writes latitude, longitude, provider, fix time and the fix flag, then sets the changed and
	 * set flags. The location must not be null, and nothing is stored when there is no app
	 * context.
	 */
	static void saveLocation(Location location,String provider, boolean useLocationFix, Calendar now) {
			
		if (AppState.getContext()==null) {
			return;
		}
		
		
		double latitude;
        double longitude;
        

            latitude = location.getLatitude();
            longitude = location.getLongitude();
            	            
    			AppSettings.setPref(AppConstants.LATITUDE, Double.valueOf(latitude), AppState.getContext());
            	AppSettings.setPref(AppConstants.LONGITUDE, Double.valueOf(longitude), AppState.getContext());
            	            	            
            		
            	AppSettings.setPref(AppConstants.LAST_KNOWN_LOCATION, Boolean.valueOf(useLocationFix), AppState.getContext());
            	
            	AppSettings.setPref(AppConstants.LOCATION_PROVIDER, provider , AppState.getContext());
            	
            	AppSettings.setPref(AppConstants.LOCATION_TIME, Long.valueOf(now.getTimeInMillis()), AppState.getContext());
            	            		
            	
            	AppSettings.setPref(AppConstants.LOCATION_CHANGED, Boolean.valueOf(true), AppState.getContext());            	
            	AppSettings.setPref(AppConstants.LOCATION_SET, Boolean.valueOf(true), AppState.getContext());            	

		

	}

}
