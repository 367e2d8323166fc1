/*
 * On a click, starts an ImageLookupTask for the details activity's current object when that object
 * is a SkyObject; any other object is ignored.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;

class ImageLookupClickListener implements View.OnClickListener {
    final DetailsHandler handler;

    ImageLookupClickListener(DetailsHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        if (handler.activity.currentObject instanceof SkyObject)
            new ImageLookupTask(handler.activity, (SkyObject) handler.activity.currentObject).execute();
    }
}
