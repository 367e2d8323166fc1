/*
 * When a message arrives, this handler builds the object form. It sets the layout, reads the
 * editing flag, loads the stored object and picks the record from list 2 by the index extra, or
 * makes a fresh default record. It then sets value precision, fills the form rows and wires the OK
 * and cancel buttons. In edit mode a missing stored object finishes the activity instead.
 */
package com.fendavel.dsoplannerfree;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;

class ObjectInfoHandler extends Handler {
    final ObjectInfoActivity activity;

    ObjectInfoHandler(ObjectInfoActivity objectInfoActivity) {
        this.activity = objectInfoActivity;
    }

    @Override
    public void handleMessage(Message message) {
        // The layout has to be set first, because createRows and findViewById below depend on it.
        this.activity.setContentView(R.layout.new_custom_obj_act2);
        this.activity.editing = this.activity.getIntent().getBooleanExtra(ObjectInfoActivity.EXTRA_EDITING, false);
        CacheSource dsoObject = AppSettings.loadCacheSource(AppConstants.OBJECT_KEY, this.activity);
        if (dsoObject instanceof CatalogObject) {
            this.activity.object = (CatalogObject) dsoObject;
        }
        // An index of -1, which is also the default when the extra is absent, means there is no
        // existing record, so a new FileEntry is made.
        int intExtra = this.activity.getIntent().getIntExtra(ObjectInfoActivity.EXTRA_INDEX, -1);
        SortableList list = ListRegistry.getInstance().get(2);
        if (intExtra != -1) {
            this.activity.record = (FileEntry) list.get(intExtra);
        } else {
            this.activity.record = new FileEntry(0, 20, "", "", new DefaultOptions());
        }
        // Precision is reset on every message, so a precision of 6 left from an earlier record
        // with flags 9 or 10 does not carry over.
        DoubleValue.resetPrecision();
        if (this.activity.record.flags == 9 || this.activity.record.flags == 10) {
            DoubleValue.setPrecision(6);
        }
        if (this.activity.editing) {
            if (this.activity.object == null) {
                this.activity.finish();
                return;
            }
            this.activity.form = this.activity.createRows(this.activity.object, this.activity.record);
            this.activity.addRowViews(this.activity.form);
        } else {
            this.activity.form = this.activity.createRows(null, this.activity.record);
            this.activity.addRowViews(this.activity.form);
            this.activity.setTitle(R.string.create_new_object);
        }
        ((Button) this.activity.findViewById(R.id.co_cancel)).setOnClickListener(new ExitClickListener(this));
        ((Button) this.activity.findViewById(R.id.co_ok)).setOnClickListener(new OkClickListener(this));
    }
}
