/*
 * Opens the object detail screen for one sky object. It packs the object's argument bundle and
 * this launcher's flags into the intent. Callers set the flags through the constructor,
 * markChanged and setRequestCode, and must do so before execute, because execute reads them only
 * at launch time. A request code makes execute start the screen for a result, which requires
 * context to be an Activity.
 */
package com.fendavel.dsoplannerfree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class ActivityLauncher2 extends AbstractCallback {
    SkyObject entry;
    Context context;
    boolean keepOpen = false;
    boolean changed = false;
    boolean startForResult = false;
    int requestCode = 0;
    boolean readOnly = false;

    public ActivityLauncher2(SkyObject entry, Context context) {
        this.entry = entry;
        this.context = context;
    }

    public ActivityLauncher2(SkyObject skyObject, Context context,
                    boolean keepOpen) {
        this(skyObject, context);
        this.keepOpen = keepOpen;
    }
    
    public void markChanged() {
    	changed = true;
    }

    public void setRequestCode(int i) {
        // Setting any request code, including 0, also switches execute to startActivityForResult;
        // nothing here switches it back.
        startForResult = true;
        requestCode = i;
    }

    @Override
    public void execute() {
        Intent intent = new Intent(context, ObjectDetailActivity.class);

        // entry must also be a CacheSource, or this cast throws ClassCastException.
        Bundle bundle = StringDecoder.buildArgsBundle((CacheSource) entry);

        intent.putExtra(AppConstants.DETAILS_BUNDLE_EXTRA, bundle);
        intent.putExtra(AppConstants.EXTRA_KEEP_OPEN, keepOpen);
        intent.putExtra(AppConstants.EXTRA_CHANGED, changed);
        intent.putExtra(AppConstants.EXTRA_START_FOR_RESULT, startForResult);
        intent.putExtra(AppConstants.EXTRA_READ_ONLY, readOnly);

        // The cast throws ClassCastException when a non-Activity context is used with a request
        // code.
        if (startForResult) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }
}
