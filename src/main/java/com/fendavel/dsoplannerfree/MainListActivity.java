/*
 * Base ListActivity that ties shared app state, broadcast receivers and dialogs to the activity
 * lifecycle. onCreate sets the app context and theme before super.onCreate, runs startup work when
 * data is missing, and takes a task id that onDestroy releases. The local message and result
 * receivers live from onResume to onPause, and the refresh and battery receivers live from onStart
 * to onStop. Dialogs passed to trackDialog are dismissed in onDestroy. onResume may add floating
 * back and menu buttons when shouldRefresh returns false.
 */
package com.fendavel.dsoplannerfree;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MainListActivity extends ListActivity {
	
	
	
	private FloatingMenuButton bottomBanner; 
	private FloatingMenuButton topBanner;

	
	private boolean resumed = false;
	
	private int dialogLimit = 2;

	protected boolean licensed;
	private boolean receiverRegistered = false;
	
	/**
	 * Id created by TaskIdRegistry in onCreate, passed to shouldRefresh on every resume and
	 * released in onDestroy.
	 */
	private int sessionToken;
	
	private Handler uiHandler = new Handler();
	
	/**
	 * Filled by trackDialog; nothing removes entries, so the list grows with each tracked dialog
	 * until onDestroy dismisses them all.
	 */
	private List openDialogs = new ArrayList();
	
	protected boolean largeScreen;
	
	BroadcastReceiver messageReceiver = new MessageReceiver(this);


    private static final String refreshAction = StringDecoder.decode("z=V8D$VT$=a)=aTzOa$D=TGRP-,RbGQ2R!',c>c", 72);
    DownloadCompleteReceiver actionReceiver = new DownloadCompleteReceiver(this);
	BroadcastReceiver refreshReceiver = new DialogResultReceiver(this);
	BroadcastReceiver batteryReceiver;
	
	protected int getContentLayoutId() {
		return -1;
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppState.setContext(getApplicationContext());
		// applyListTheme runs before super.onCreate; its boolean result is kept as largeScreen,
		// which chooses the floating-button variant in onResume.
		largeScreen = AppSettings.applyListTheme(this);
		super.onCreate(savedInstanceState);
		if(StartupThread.isDataMissing()){
			StartupThread.configure(this);
			// run() is called directly rather than start(), so the startup work finishes on the UI
			// thread before onCreate continues.
			new StartupThread(this, null).run();
		}
		
		sessionToken = TaskIdRegistry.createId();
	}
	
	

	
	/**
	 * Stores the size of the content view.
	 */
	protected void measureScreen() {
		View content = getWindow().findViewById(android.R.id.content);
		AppState.screenHeight = content.getHeight();
		AppState.screenWidth = content.getWidth();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Evaluated again on every resume; only when it is false can one of the branches below add
		// floating buttons.
		licensed = StringDecoder.shouldRefresh(this, largeScreen, sessionToken);
		StringDecoder.applyDisplaySettings(this);
		registerLocalReceiver();
		// Large screens check isFloatingBackMenu. Other screens check isFloatingBackMenuDay and
		// pass an extra flag that is true when AMOLED mode is off. The null checks build each
		// button at most once, so existing buttons are kept across resumes.
		if(!licensed && largeScreen && AppSettings.isFloatingBackMenu(getApplicationContext())){
				WindowManager windowMgr = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
				int screenHeight = windowMgr.getDefaultDisplay().getHeight();
				if(topBanner == null) topBanner = AppSettings.createBackButton(this, screenHeight);
				if(bottomBanner == null) bottomBanner = AppSettings.createMenuButton(this, screenHeight);
		}else if(!licensed && !largeScreen && AppSettings.isFloatingBackMenuDay(getApplicationContext())){
			WindowManager windowMgr = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
			int screenHeight = windowMgr.getDefaultDisplay().getHeight();
			if(topBanner == null) topBanner = AppSettings.createBackButton(this, screenHeight, !AppSettings.isAmoledMode());
			if(bottomBanner == null) bottomBanner = AppSettings.createMenuButton(this, screenHeight, !AppSettings.isAmoledMode());
		}
	}
	
	/**
	 * Reapplies the display settings on resume: the screen brightness chosen in the settings.
	 */
	protected void applyDisplaySettings() {
		StringDecoder.applyDisplaySettings(this);
	}

	protected void hideBottomBanner() {
		if(bottomBanner != null){
			bottomBanner.hide();
		}
	}



	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		unregisterLocalReceiver();
	}



	/* (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	protected void onStart() {
		super.onStart();
		registerRefreshReceiver();
		registerBatteryReceiver();
	}


	/* (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	protected void onStop() {
		super.onStop();
	    unregisterRefreshReceiver();
		unregisterBatteryReceiver();
	}



	/* (non-Javadoc)
	 * @see android.app.Activity#onWindowFocusChanged(boolean)
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Measured on focus change because the content view has its laid-out size only after
		// layout; read earlier, both values would be 0.
		measureScreen();	        
	}



	/**
	 * Remembers a dialog so it is dismissed when the activity is destroyed.
	 *
	 * @param d the dialog to track
	 * @return the same dialog
	 */
	protected Dialog trackDialog(Dialog d) {
		openDialogs.add(d);
		return d;
	}



	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	protected void onDestroy() {
		// Errors from dismiss are swallowed so that one failing dialog neither stops the rest nor
		// skips super.onDestroy.
		Iterator it = openDialogs.iterator();
		while(it.hasNext()){
			Dialog d = (Dialog)it.next();
			try{
				d.dismiss();				
			}catch(Exception e){
				
			}
		}
		super.onDestroy();
		TaskIdRegistry.removeId(sessionToken);
	}


	
	/**
	 * Handles a dialog result; request code 102 closes the activity.
	 */
	protected void onDialogResult(int requestCode, int resultCode) {
		// Every dialog result keeps the list view's screen on; only request code 102 also finishes
		// the activity.
		ListView listView = getListView();
		listView.setKeepScreenOn(true);		
		if(requestCode == 102){
				finish();
		}
	}

	/**
	 * Register local receiver.
	 */
	private void registerLocalReceiver() {
		// Registered in onResume and removed in onPause, so messages, errors and result codes
		// reach this activity only while it is in the foreground.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(AppConstants.ACTION_SHOW_MESSAGE);
		intentFilter.addAction(AppConstants.ACTION_SHOW_ERROR);
		LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, intentFilter);
		LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, new IntentFilter(ResultCodeReceiver.ACTION_RESULT_CODE));
	}

	/**
	 * Unregister local receiver.
	 */
	private void unregisterLocalReceiver() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
	}
    
	private void registerRefreshReceiver(){
		IntentFilter filter = new IntentFilter();
		filter.addAction(refreshAction);
		// Context-wide registration paired with onStop; unregisterReceiver throws
		// IllegalArgumentException for a receiver that is not registered, so these two calls must
		// stay balanced.
		registerReceiver(actionReceiver, filter);
	}

	private void unregisterRefreshReceiver() {
		unregisterReceiver(actionReceiver);		
	}
    
	private void registerBatteryReceiver() {
        // A new receiver is made on each onStart. ACTION_BATTERY_CHANGED is sticky, so registering
        // also delivers the current battery state at once.
        batteryReceiver = new BatteryLevelReceiver3(this);
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryReceiver, ifilter);
	}

	private void unregisterBatteryReceiver() {
		if(batteryReceiver != null){
			unregisterReceiver(batteryReceiver);
		}
	}

		
	/**
	 * Search requested.
	 *
	 * @return true, if successful
	 */
	public boolean onSearchRequested() {
		// Replaces the default search behaviour with StringDecoder.showSearchDialog and returns
		// whatever it returns.
		return StringDecoder.showSearchDialog(this);
	}

}
