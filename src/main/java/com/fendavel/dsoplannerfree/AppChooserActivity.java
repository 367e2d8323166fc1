/*
 * Builds a checklist of the installed non-system applications that are not filtered out by
 * excludedPackageFragment, for picking which ones the mini launcher shows. An entry starts checked
 * when its package name equals the description of a record already in appTable, or, with the
 * auto-select preference on, when its text contains one of the excludedKeywords. Taps toggle
 * entries and keep selectedCount and the "selected/total" label in step. BACK replaces the
 * ObjectDatabase2 contents with the checked apps and finishes. Upward or leftward flings are
 * replayed as MENU or BACK key presses.
 */
package com.fendavel.dsoplannerfree;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This Activity is used to present a list of applications, 
 * so as user manually includes in MiniLauncher overlay window
 *
 */
public class AppChooserActivity extends MainListActivity implements GestureDetector.OnGestureListener{


	/**
	 * Each keyword is produced once, at class initialization, by StringDecoder.decode with its own
	 * numeric argument; registerBatteryReceiver copies all nineteen into excludedKeywords.
	 */
	private static final String excludedKeyword19 = StringDecoder
			.decode("RQwbGP76S", 15);
	private static final String excludedKeyword18 = StringDecoder.decode(
			"1]z3X%B3", 28);
	private static final String excludedKeyword17 = StringDecoder.decode(
			"bR0x#.0", 15);
	private static final String excludedKeyword16 = StringDecoder.decode(
			"4D4A4{iu2r+D7@", 34);
	private static final String excludedKeyword15 = StringDecoder.decode(
			"];_QuT(A]QJ(]", 57);
	private static final String excludedKeyword14 = StringDecoder.decode(
			"b?Mb5f0n,f", 60);
	private static final String excludedKeyword13 = StringDecoder.decode(
			"Bc'cDqG@'wN[q[", 45);
	private static final String excludedKeyword12 = StringDecoder.decode(
			"&Z>n>", 37);
	private static final String excludedKeyword11 = StringDecoder.decode(
			"bH|a@aU<@", 70);
	private static final String excludedKeyword10 = StringDecoder.decode(
			"nURUQP=0U7S", 33);
	private static final String excludedKeyword9 = StringDecoder.decode(
			"n'PUee=PU", 33);
	private static final String excludedKeyword8 = StringDecoder.decode(
			"hSS|", 26);
	private static final String excludedKeyword7 = StringDecoder.decode(
			"^QoQuT", 56);
	private static final String excludedKeyword6 = StringDecoder.decode(
			"JS=K.V", 36);
	private static final String excludedKeyword5 = StringDecoder.decode(
			"erbr%dQ$r", 1);
	private static final String excludedKeyword4 = StringDecoder.decode(
			"qj}Uo", 54);
	private static final String excludedKeyword3 = StringDecoder.decode(
			"fPq5Ev", 65);
	private static final String excludedKeyword2 = StringDecoder.decode(
			"'vC@d", 45);
	private static final String excludedKeyword1 = StringDecoder.decode(
			"hE3_6", 75);

	/**
	 * Any user application whose package name contains this fragment is left out of the checklist
	 * entirely, whether selected or not.
	 */
	private static final String excludedPackageFragment = StringDecoder.decode(
			"8%Q+N1&X%+31%HFNzzmX$Xmm", 28);
	/**
	 * Name of the store that appTable reads; its records' description fields hold package names.
	 */
	private static final String appTableName = StringDecoder
			.decode("Uww'GB@qG[CDm'GDq", 45);

	PackageManager packageManager;

	/**
	 * Counts the apps that registerLocalReceiver checked because of a keyword match; it is reset
	 * to zero at the start of every scan.
	 */
	int keywordMatchCount;

	/**
	 * Number of entries in appEntries currently checked; the scan raises it, clicks add or
	 * subtract one, and registerRefreshReceiver displays it.
	 */
	private int selectedCount;

	private SortableList appTable = new ObjectListStore(
			AppChooserActivity.appTableName, ComparableRecord.class);
	AppListAdapter2 chooserHelper;

	GestureDetector gestureDetector = new GestureDetector(this);

	/**
	 * AppEntry objects sorted by name; onListItemClick uses the list row position directly as an
	 * index here, so the order must match the rows.
	 */
	List appEntries = new ArrayList();

	List excludedKeywords = new ArrayList();

	TextView countLabel;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.handler = new ApListHandler(this);

		super.onCreate(savedInstanceState);

		// The counter starts at zero so the scan's increments give the true number of preselected
		// apps.
		this.selectedCount = 0;
		setContentView(R.layout.activity_mini_launcher_chooser);
		// Fills appTable with the stored records, which registerLocalReceiver compares package
		// names against to decide what starts out checked.
		this.unregisterLocalReceiver();
		new InitTask(this).run();
	}

	private void unregisterLocalReceiver() {
		// Records are appended from both sources in turn, with no clear beforehand.
		this.appTable.addAll(new TargetListProvider(this.getApplicationContext()));
		this.appTable.addAll(new SortedEntries());

	}
	
	protected void registerLocalReceiver(){
        final List<ApplicationInfo> packages = packageManager.getInstalledApplications(0);
        this.keywordMatchCount = 0;
        // Only applications without FLAG_SYSTEM are considered, and those whose package name
        // contains excludedPackageFragment are skipped.
        for (ApplicationInfo info : packages) {
        	//if the package is not a user level application exclude
			if((info.flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM){        		
				if(!info.packageName.contains(AppChooserActivity.excludedPackageFragment)){
					Boolean selected = false;
					// Linear search; the first record whose description equals the package name
					// exactly marks the app selected, and the break keeps it from being counted
					// twice.
					for(ComparableRecord targetApp:(Iterable<ComparableRecord>) this.appTable){
						if( targetApp.description.contentEquals(info.packageName )){
							selected = true;
							this.selectedCount ++;
							break;
						}
					}
					
	              // The name falls back first to the loaded label and then to the package name, so
	              // compareByName has a value to sort by.
	              if(info.name == null)
	            	  info.name = info.loadLabel(packageManager).toString();
	              if(info.name == null)
	            	  info.name = info.packageName;
					
	              // Keyword matching applies only when the preference is on (default false) and
	              // only to apps not already selected from appTable.
	              boolean autoselect = AppSettings.getPreferences(this).getBoolean(AppConstants.AUTO_SELECT, false);
	              if(autoselect && !selected){
	            	  // Only the package name is lowercased, so "com.example.StarMap" labelled
	            	  // "Star Map" gives "com.example.starmap Star Map"; keywords matched against
	            	  // the label part are case-sensitive.
	            	  String text = info.packageName.toLowerCase() + " " + info.name;
					 for(String targetText: (List<String>) this.excludedKeywords){
						
						 if( text.contains(targetText)){
							 // Within this branch selected is still false, so each app adds at
							 // most one to selectedCount; the break stops at the first matching
							 // keyword.
							 if(selected == false)
								 this.selectedCount ++;
							 selected = true;
							 this.keywordMatchCount ++;
							 break;
						 }
					 }
					
	              }
					
					// Every app that passes the filters is listed, checked or not, so
					// appEntries.size() is the total shown after the slash.
					this.appEntries.add(new AppEntry(this,info,selected));
				}
			}
        }

        //Sort list by application name
		   Collections.sort(this.appEntries);

	}
	
	final void registerRefreshReceiver() {
		// With 3 entries checked out of 12 the label reads "3/12".
		this.countLabel.setText(this.selectedCount + "/" + this.appEntries.size() );		
	}
	
	@Override
	public void onListItemClick(ListView parent, View v, int position, long id) {
		CheckBox listItem = (CheckBox) v.findViewById(R.id.ml_selected);
		AppEntry checkListEntry = (AppEntry)this.appEntries.get(position);
		// The new state is the inverse of the row's checkbox, not of the entry, so the checkbox
		// and the entry must agree for the count to stay right.
		boolean flag =! listItem.isChecked();
		
		checkListEntry.setSelected(flag);
		this.appEntries.set(position, checkListEntry);
		listItem.setChecked(flag);
		// Adds one when the row becomes checked and subtracts one when it becomes unchecked, then
		// refreshes the label.
		this.selectedCount += (flag?1:-1);
		this.registerRefreshReceiver();

	}

	
	@Override
	public void onPause() {

		super.onPause();

	}

	
	@Override
	public void onResume() {

		super.onResume();

		this.applyDisplaySettings();
	}

	@Override
	public boolean onSearchRequested() {
		return StringDecoder.showSearchDialog(this);

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only a marker flag is added to the saved state; the entries themselves are not stored in
		// the Bundle.
		outState.putBoolean("destroyed", true);

	}

	Handler handler;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = true;

		// MENU is consumed without reaching the superclass; BACK saves the selection and then
		// finishes; every other key goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_MENU)
			result = true;
		else {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// Saving happens before finish so the checked apps are written to the database
				// before the activity closes.
				this.unregisterRefreshReceiver();
				this.finish();
			} else
				result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	private void unregisterRefreshReceiver() {
		int selectCount = 0;
		// The table is opened, emptied and refilled, so afterwards it holds exactly the currently
		// checked apps, each stored as its label and package name.
		ObjectDatabase2 objectTable = new ObjectDatabase2();
		objectTable.open();
		objectTable.deleteAll();
		for( AppEntry appEntry: (List<AppEntry>) this.appEntries){
			if( appEntry.isSelected()){
				// AppEntry extends ApplicationInfo, so the entry itself can be passed to
				// getApplicationLabel.
				String appLabel = this.packageManager.getApplicationLabel(appEntry).toString();
				objectTable.insert( appLabel, appEntry.packageName);
				selectCount ++;
			}
		}
		objectTable.close();
	}

	final void registerBatteryReceiver() {
		// Appends the decoded keywords; while excludedKeywords is empty, auto-select in
		// registerLocalReceiver matches nothing.
		this.excludedKeywords.add(AppChooserActivity.excludedKeyword1);
		this.excludedKeywords.add(AppChooserActivity.excludedKeyword2);
		this.excludedKeywords.add(AppChooserActivity.excludedKeyword3);
		this.excludedKeywords.add(AppChooserActivity.excludedKeyword4);
		this.excludedKeywords.add(AppChooserActivity.excludedKeyword5);
		this.excludedKeywords.add(AppChooserActivity.excludedKeyword6);
		this.excludedKeywords.add(AppChooserActivity.excludedKeyword7);
		this.excludedKeywords.add(AppChooserActivity.excludedKeyword8);
		this.excludedKeywords.add(AppChooserActivity.excludedKeyword9);
		this.excludedKeywords.add(AppChooserActivity.excludedKeyword10);
		this.excludedKeywords.add(AppChooserActivity.excludedKeyword11);
		this.excludedKeywords.add(AppChooserActivity.excludedKeyword12);
		this.excludedKeywords.add(AppChooserActivity.excludedKeyword13);
		this.excludedKeywords.add(AppChooserActivity.excludedKeyword14);
		this.excludedKeywords.add(AppChooserActivity.excludedKeyword15);
		this.excludedKeywords.add(AppChooserActivity.excludedKeyword16);
		this.excludedKeywords.add(AppChooserActivity.excludedKeyword17);
		this.excludedKeywords.add(AppChooserActivity.excludedKeyword18);
		this.excludedKeywords.add(AppChooserActivity.excludedKeyword19);

	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true reports the down event as handled.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Upward swipes are tested first: a start Y of 500 and an end Y of 300 move 200, which
		// gives MENU if that exceeds AppState.flingThreshold. A diagonal fling past the threshold
		// on both axes therefore counts as MENU, not BACK.
		if (e1 == null || e2 == null)
			return false;
		// menu key
		if (e1.getRawY() - e2.getRawY() > AppState.flingThreshold) {
			// press the MENU button
			super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
					KeyEvent.KEYCODE_MENU));
			// A DOWN followed by an UP event imitates a complete key press.
			super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
					KeyEvent.KEYCODE_MENU));
			return true;
		}
		// back key
		if (e1.getRawX() - e2.getRawX() > AppState.flingThreshold) {
			// press the BACK button
			super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
					KeyEvent.KEYCODE_BACK));
			super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
					KeyEvent.KEYCODE_BACK));
			return true;
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Scrolls, long presses, show-press and single taps are not acted on.
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touch events that reach the activity go to the detector, which calls the gesture
		// callbacks above.
		return gestureDetector.onTouchEvent(event);
	}

}
