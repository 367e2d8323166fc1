/*
 * Full-screen image viewer that takes image file paths and a title from intent extras and shows
 * the first path. Every touch passes through a GestureDetector before normal dispatch. When more
 * than one path was given and the image view is a ZoomImageView at base scale, vertical flings
 * step between images and a leftward fling acts as back. An image that fails to decode finishes
 * the activity.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

public class Ba12 extends PlannerActivity implements GestureDetector.OnGestureListener {

    // intent extra keys
    
    public static final String EXTRA_PATHS = StringDecoder.decode("jIIj@", 38);
    public static final String EXTRA_TITLE = StringDecoder.decode("t]4C", 68);

   
    String[] paths;

    /**
     * Position of the shown image in paths; it starts at 0, matching the first image onCreate
     * shows.
     */
    int index = 0;
    /**
     * True only when more than one path was passed; showNeighbor ignores flings otherwise.
     */
    boolean multiple = false;

    GestureDetector gestureDetector = new GestureDetector(this);

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);

        // Besides the views' state, only a flag is saved. The index of the shown image is not
        // preserved.
        state.putBoolean("destroyed", true);

    }

    @Override
    protected void onResume() {
        super.onResume();
        applyDisplaySettings();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture);
        TextView txt = (TextView)findViewById(R.id.pic_txt);
       
        ImageView image = (ImageView)findViewById(R.id.my_image);

        Intent source = this.getIntent();
        String thumbTitle = source.getStringExtra(EXTRA_TITLE);
        paths = source.getStringArrayExtra(EXTRA_PATHS);
        
        // A missing or empty array leaves nothing to show, and paths[0] below would fail.
        if (paths == null) {
            finish();
            return;
        }
        if (paths.length == 0) {
            finish();
            return;
        }

        if (paths.length > 1) {
            multiple = true;
        }

        txt.setText(thumbTitle);
        showImage(paths[0]);
        	ImageView iv = (ImageView)findViewById(R.id.my_image);
        iv.setOnClickListener(new CycleOrFinishClickListener(this));
        
    }

    private void showNeighbor(boolean directionIsForwards) {
        // true moves toward index 0 and false toward the end. At either end the index stays put
        // and the same image is shown again; for example, three paths at index 2 with false keep 2
        // and redisplay paths[2].
        if (! multiple) return;

        if (! directionIsForwards) {
            if (index < paths.length - 1) {
                index++;
            }
            showImage(paths[index]);
        } else {
            if (index > 0) {
                index--;
            }
            showImage(paths[index]);
        }

    }

    void showImage(String imagePath) { 
    	// A null bitmap, from a missing or unreadable file, closes the viewer.
    	Bitmap bit = BitmapFactory.decodeFile(imagePath);
        if (bit != null) {
            ImageView image = (ImageView)findViewById(R.id.my_image);               
            image.setImageBitmap(bit);
            // Clearing the filter when night mode is off keeps an earlier tint from carrying over
            // to the next image.
            if (AppSettings.isNightMode()) {
                image.setColorFilter(new LightingColorFilter(0xFF900000, 1));
            } else {
                image.setColorFilter(null);
            }
            image.invalidate();            
        } else {
            finish();
        }
    }
    

    /**
     * Called when the user presses the search button.
     */
    @Override
    public boolean onSearchRequested() {
        return StringDecoder.showSearchDialog(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every event, and its result is ignored, so the views and the click
        // listener still receive the event through super.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
        
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean result = false;
        if ((e1 == null) || (e2 == null)) return result;
        // Offsets are start minus end in raw screen coordinates, so a positive dY is an upward
        // fling, which calls showNeighbor(true), and a positive dX is a leftward one.
        float dY = e1.getRawY() - e2.getRawY();
        float dX = e1.getRawX() - e2.getRawX();
        ImageView nav = (ImageView)findViewById(R.id.my_image);
        
        // Navigation only happens when the image view is a ZoomImageView at its base scale. Vertical
        // flings are still reported as handled otherwise.
        boolean atBaseScale = false;
        if (nav instanceof ZoomImageView)
        {
        	ZoomImageView v = (ZoomImageView)nav;
        	atBaseScale = v.isAtBaseScale();
        }
        
        if (dY > AppState.flingThreshold) {
            if (atBaseScale) showNeighbor(true);
            result = true;
        } else if (dY < -AppState.flingThreshold) {
            if (atBaseScale) showNeighbor(false);
            result = true;
        } else if ((dX > AppState.flingThreshold)&& atBaseScale) {
        	// A leftward fling on an image at base scale acts as a back key press.
        	super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        	super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            result = true;
        }
        

        return result;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
}
