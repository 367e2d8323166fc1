/*
 * Gesture callbacks for SkyView in which only a long press has an effect; every other callback
 * returns false or does nothing, so those gestures are reported as not consumed. What a long press
 * does depends on the activity hosting the view: a QueryListActivity unregisters its refresh
 * receiver, an ObservationListActivity registers its local receiver, and any other host is left
 * alone.
 */
package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

class SkyGestureListener implements GestureDetector.OnGestureListener {
    final SkyView owner;
    
    SkyGestureListener(SkyView owner) {
        this.owner = owner;
    }
    
    @Override
    public boolean onDown(MotionEvent arg0) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
            float arg3) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent arg0) {
        Context context = owner.getContext();
        if(context instanceof QueryListActivity) {
            ((QueryListActivity)context).unregisterRefreshReceiver();
        }else if(context instanceof ObservationListActivity) {
            ((ObservationListActivity)context).registerLocalReceiver();
        }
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
    public boolean onSingleTapUp(MotionEvent arg0) {
        return false;
    }

}
