/*
 * Lists the stored launcher records and starts the application behind a tapped row. Before each
 * launch, the currently selected object's record line, if any, is copied to the clipboard.
 * Descriptions containing packagePrefix are loaded as classes and started with an explicit intent.
 * Other descriptions use the package manager's launch intent and ask for confirmation in night
 * mode. Each resume rebuilds appStore and, when allowed, offers to add entries if SortedEntries
 * supplied none. Flings are mapped to MENU and BACK key presses.
 */
package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import java.io.ByteArrayOutputStream;

/**
 * This activity displays a list of application launchers
 * and performs the actual application launch method
 *
 */
public class MiniLauncherActivity extends MainListActivity implements GestureDetector.OnGestureListener{
    
	 /**
	  * These keys are produced once, at class initialization, by StringDecoder.decode.
	  */
	 static final String launcherKey = StringDecoder.decode("dQXy)%e!Qy]%Q$b)@@r!G!rryS7)u|",1);
	 static final String unusedPackageKey = StringDecoder.decode("{YJg-BN?YghBY|:-99[?M?[[gG-VQ",8);
	 static final String shortKey = StringDecoder.decode("fb4",71);
	 static final String autoAddKey = StringDecoder.decode("E4xb&9>6",37);
	 private static final String appTableName = StringDecoder.decode("2??&,+Il,n%L~&,Ll",60);
	 /**
	  * A record description containing this text is treated as a class name to load with
	  * Class.forName, not as an external package.
	  */
	 private static final String packagePrefix = StringDecoder.decode("GOB]pW0YO]xWOZXpggiY_Yii]",62);
	 PackageManager packageManager;
	 private AppListAdapter launcherAdapter;
	 /**
	  * Launcher records; onListItemClick uses the tapped row position directly as the index into
	  * this store.
	  */
	 SortableList appStore = new ObjectListStore(MiniLauncherActivity.appTableName,ComparableRecord.class);
	 GestureDetector gestureDetector = new GestureDetector(this);

     /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	packageManager = this.getPackageManager();
        setContentView(R.layout.activity_mini_launcher);
        
        
        launcherAdapter = new AppListAdapter(this);
  
        this.setListAdapter(launcherAdapter);
  
        Button addButton = (Button) findViewById(R.id.ml_add);

        addButton.setOnClickListener(new AutoAddClickListener( this));
    }
    
    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        // The clipboard copy happens only when an object is selected, but the launch below is
        // attempted either way.
        CacheSource dsoDetails = AppSettings.loadCacheSource(AppConstants.selectedObjectKey, this);

    		if( dsoDetails != null ) {
    	        // The share text is the object's record line, as the observation list shares it.
    	        ByteArrayOutputStream os = new ByteArrayOutputStream();
    	        QueryStreamWriter writer = new QueryStreamWriter(os);
    	        writer.write(dsoDetails);
    	        writer.close();
    	        String str = os.toString();
    	        ClipboardManager cb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    	        cb.setText(str);   
    		}
    	
       ComparableRecord targetRecord =  (ComparableRecord) appStore.get(position);
       try{
    	   Class<?> lcnLauncher = null;
    	   Intent showApp;
    	   // A contains test, not a prefix test, so the text may appear anywhere in the
    	   // description.
    	   if( targetRecord.description.contains(packagePrefix)){
    		   lcnLauncher = Class.forName(targetRecord.description);
    		   showApp = new Intent(this,lcnLauncher);
    	   }
    	   else
    	   {	showApp = packageManager.getLaunchIntentForPackage(targetRecord.description);
    	   }
    	   
    	   // Only external packages are held back in night mode; the dialog's yes button hands
    	   // showApp to ActivityLauncher, and classes loaded by name start at once.
    	   if( lcnLauncher == null && AppSettings.isNightMode()){
    		   InputDialog ackMessage = new InputDialog(this,getString(R.string.nightmode_warning),getResources().getString(R.string.minilaunchr_wantlaunch));
    		   ackMessage.setOkButton(getString(R.string.yes), new ActivityLauncher(this,showApp));
				ackMessage.setCancelText(getString(R.string.cancel));
				   this.trackDialog(ackMessage).show();
    	   }
    	   else
    	   {
    	   startActivity(showApp);
    	   }
       }
       catch (Exception e){
    	   // Any exception, such as a class that cannot be loaded or an intent that cannot start,
    	   // ends in this apology dialog.
    	   InputDialog ackDialog = InputDialog.createDialogFromRes(this, R.string.sorry_can_t_start_this_application);
    	   this.trackDialog(ackDialog).show();
       }
        
    }

    private void registerBatteryReceiver(){
    	// The store is cleared before reloading, so repeated resumes do not duplicate records.
    	// initialCount marks where the TargetListProvider records end.
    	this.appStore.clear();		    	
    	this.appStore.addAll(new TargetListProvider(this.getApplicationContext()));
    	int initialCount = this.appStore.size();
    	this.appStore.addAll(new SortedEntries());
    	boolean autoAdd = AppSettings.getPreferences(this).getBoolean(MiniLauncherActivity.autoAddKey, true);
    	
    	
		// If the provider gives 4 records and the size is still 4 after SortedEntries, nothing was
		// added. The auto-add offer then appears, provided the autoAddKey preference (default
		// true) allows it.
		if ((this.appStore.size() - initialCount) == 0 && autoAdd ) {
			
			InputDialog dbGone = new InputDialog(this, this
					.getString(R.string.astro_tools), getResources()
					.getString(R.string.minilaunchr_autoadd));
			dbGone.setOkButton(this.getString(R.string.yes_please),
					new AutoAddYesListener(this));
			dbGone.setCancelButton(
							this.getString(R.string.no_thanks),
							new ResetListener(this));
			this.trackDialog(dbGone).show();
		}
		// Redraws the list so it shows the reloaded store.
		if (this.launcherAdapter != null) {
			this.launcherAdapter.notifyDataSetChanged();
		}
    }
    
    @Override
    public void onPause(){
    		super.onPause();
    	
    }
    
    @Override
    public void onResume(){

    	// The store is rebuilt on every resume, so returning from another screen shows the current
    	// records.
    	registerBatteryReceiver();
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
    	// Besides the views' state, only a marker flag is saved here. The list itself is rebuilt
    	// from the store in onResume.
    	outState.putBoolean("destroyed", true);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
      
        boolean result = true;
        // MENU is swallowed only while AppState.usePopupMenus is set. BACK finishes directly, and other keys
        // go to the superclass.
        if (AppState.usePopupMenus && keyCode == KeyEvent.KEYCODE_MENU)
            result = true;
        else {
           if (keyCode == KeyEvent.KEYCODE_BACK) {
                this.finish();
            }
            else 
                result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		 	// A null start or end event returns false. An upward move beyond
		 	// AppState.flingThreshold presses MENU, which is checked first. A leftward move beyond
		 	// it presses BACK, which finishes this activity.
		 	if(e1==null || e2==null)
	        	return false;
	        // menu key
	        if (e1.getRawY()-e2.getRawY() > AppState.flingThreshold) {
	        	// press the MENU button
	        	super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
	        	super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
	        	return true;
	        }
	        // back key
	        if (e1.getRawX()-e2.getRawX() > AppState.flingThreshold) {
	        	// press the BACK button
	        	super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	        	super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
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
		// Touch events reaching the activity go to the detector, which drives onFling above.
		return gestureDetector.onTouchEvent(event);
	}
  
}
