/*
 * Base preference screen that sets shared app state, applies the list theme and runs startup work
 * when data is missing, then manages receivers and an optional floating back button across the
 * activity lifecycle. The alert and extras receivers are registered with LocalBroadcastManager
 * only between onResume and onPause. The action and battery receivers are registered with the
 * system only between onStart and onStop. Each resume recomputes shouldShowDialog and uses it,
 * together with largeScreen and the settings, to create or hide the floating button. Dialogs
 * passed through trackDialog and the id taken from TaskIdRegistry in onCreate are both released in
 * onDestroy.
 */
package com.fendavel.dsoplannerfree;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class BasePreferenceActivity extends PreferenceActivity {
	/**
	 * Action the DownloadCompleteReceiver is registered for in onStart.
	 */
	private static final String SCREEN_ACTION = StringDecoder.decode("6s+bMX+qXs(ls(q6'(XMsq!^ukj^]!~D^StjP@P", 59);

	private Handler handler = new Handler();

	protected boolean largeScreen;

	/**
	 * Filled by trackDialog and emptied only by dismissal in onDestroy.
	 */
	private List openDialogs = new ArrayList();

	/**
	 * Set from StringDecoder.shouldRefresh on every resume; when true, none of the floating button
	 * branches run.
	 */
	protected boolean shouldShowDialog;

	private FloatingMenuButton fab;

	/**
	 * Id allocated in onCreate and given back to TaskIdRegistry in onDestroy, so each activity
	 * instance holds exactly one.
	 */
	private int screenState;

	BroadcastReceiver alertReceiver;

	DownloadCompleteReceiver actionReceiver;

	BroadcastReceiver extrasReceiver;

	BroadcastReceiver batteryReceiver;

	/**
	 * The three receivers are built once so that register and unregister always see the same
	 * instances; the battery receiver is instead rebuilt on every onStart.
	 */
	public BasePreferenceActivity() {
		this.alertReceiver = new AlertReceiver(this);
		this.actionReceiver = new DownloadCompleteReceiver(this);
		this.extrasReceiver = new ExtrasReceiver(this);
	}

	protected int getDefaultMode() {
		return -1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// AppState gets the application context before the theme and the startup check run.
		AppState.setContext(getApplicationContext());

		// The boolean returned by applyListTheme is kept and later decides which floating button
		// branch onResume takes.
		this.largeScreen = AppSettings.applyListTheme(this);
		super.onCreate(savedInstanceState);
		if (StartupThread.isDataMissing()) {
			StartupThread.configure(this);
			// run() is called directly, so startup work finishes on this thread before onCreate
			// continues.
			new StartupThread(this, null).run();
		}
		this.screenState = TaskIdRegistry.createId();
	}

	protected void onResume() {
		super.onResume();
		this.shouldShowDialog = StringDecoder.shouldRefresh(this, this.largeScreen, this.screenState);
		StringDecoder.applyDisplaySettings(this);
		registerLocalReceivers();
		// create the floating button when enabled, otherwise hide an existing one
		if (!this.shouldShowDialog && this.largeScreen
				&& AppSettings.isFloatingBackMenu(getApplicationContext())) {
			// The display height is passed so createBackButton can place the button for the
			// current screen.
			int screenHeight = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();

			// Created only on the first qualifying resume; later resumes keep the existing button.
			if (this.fab == null) {
				this.fab = AppSettings.createBackButton(this, screenHeight);
				return;
			}
			return;
		} else if (!this.shouldShowDialog && this.largeScreen) {
			if (this.fab != null) {
				this.fab.hide();
				return;
			}
			return;
		} else if (!this.shouldShowDialog && !this.largeScreen
				&& AppSettings.isFloatingBackMenuDay(getApplicationContext())) {
			int screenHeightPortrait = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();

			if (this.fab == null) {
				// The third argument is the negation of AMOLED mode.
				this.fab = AppSettings.createBackButton(this, screenHeightPortrait, !AppSettings.isAmoledMode());
				return;
			}
			return;
		} else if (!this.shouldShowDialog && !this.largeScreen && this.fab != null) {
			this.fab.hide();
		}
	}

	protected void onPause() {
		super.onPause();
		// Local receivers stop getting alerts and result codes while the activity is paused.
		unregisterLocalReceivers();
	}

	protected void onStart() {
		super.onStart();
		registerActionReceiver();
		registerBatteryReceiver();
	}

	protected void onStop() {
		super.onStop();
		unregisterActionReceiver();
		unregisterBatteryReceiver();
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		View contentView = getWindow().findViewById(android.R.id.content);
		AppState.screenHeight = contentView.getHeight();
		AppState.screenWidth = contentView.getWidth();
	}

	protected Dialog trackDialog(Dialog dialog) {
		this.openDialogs.add(dialog);
		return dialog;
	}

	protected void onDestroy() {
		// Each dismiss is wrapped on its own, so one dialog that throws does not stop the others
		// or skip super.onDestroy.
		for (Dialog openDialog : (List<Dialog>) this.openDialogs) {
			try {
				openDialog.dismiss();
			} catch (Exception ignored) {
			}
		}
		super.onDestroy();

		TaskIdRegistry.removeId(this.screenState);
	}

	private void registerLocalReceivers() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(AppConstants.ACTION_SHOW_MESSAGE);
		filter.addAction(AppConstants.ACTION_SHOW_ERROR);
		LocalBroadcastManager.getInstance(this).registerReceiver(this.alertReceiver, filter);
		// Result-code broadcasts reach the extras receiver only while the activity is resumed.
		LocalBroadcastManager.getInstance(this).registerReceiver(this.extrasReceiver, new IntentFilter(ResultCodeReceiver.ACTION_RESULT_CODE));
	}

	private void unregisterLocalReceivers() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(this.alertReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(this.extrasReceiver);
	}

	private void registerActionReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(SCREEN_ACTION);
		registerReceiver(this.actionReceiver, filter);
	}

	private void unregisterActionReceiver() {
		unregisterReceiver(this.actionReceiver);
	}

	private void registerBatteryReceiver() {
		// A new receiver is made on each start; the null check in unregisterBatteryReceiver covers
		// a stop before any start.
		this.batteryReceiver = new BatteryLevelReceiver2(this);
		registerReceiver(this.batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	private void unregisterBatteryReceiver() {
		if (this.batteryReceiver != null) {
			unregisterReceiver(this.batteryReceiver);
		}
	}

	@Override
	public boolean onSearchRequested() {
		return StringDecoder.showSearchDialog(this);
	}

	/**
	 * Any code keeps the list view's screen on; code 102 also finishes the activity.
	 */
	protected void onResultCode(int code, int previousCode) {
		getListView().setKeepScreenOn(true);

		if (code == 102) {
			finish();
		}
	}
}
