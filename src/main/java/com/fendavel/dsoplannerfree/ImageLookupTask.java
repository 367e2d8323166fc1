/*
 * Opens the image viewer Ba12 for a sky object, or explains in a timed dialog why it cannot. The
 * object comes straight from the constructor, or, for an ObservationRecord of category 1, is
 * loaded through ObjectStore when execute runs. Image paths come from
 * ObjectDetailActivity.findAliases, and a non-empty list is passed to Ba12 as an array with the
 * object's full label as the title.
 */
package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.content.Intent;

import java.util.List;

class ImageLookupTask extends AbstractCallback {
    private Context context;
    private SkyObject target = null;
    private ObservationRecord listing = null;

    public ImageLookupTask(Context context, SkyObject obj) {
        this.context = context;
        this.target = obj;
    }

    public ImageLookupTask(Context context, ObservationRecord objectRef) {
        this.context = context;
        this.listing = objectRef;
    }

    @Override
    public void execute() {
        Intent intent = new Intent(this.context, Ba12.class);

        // Records of any other category are never resolved, so they end with message 3.
        if (this.target == null && this.listing != null && this.listing.category == 1) {
            this.target = new ObjectStore().loadObject(this.listing, new ErrorLog());
        }

        if (this.target != null) {
            List aliases = ObjectDetailActivity.findAliases(this.context, this.target);

            if (aliases.size() > 0) {
                intent.putExtra(Ba12.EXTRA_TITLE, this.target.getFullLabel());
                String[] array = (String[]) aliases.toArray(new String[aliases.size()]);
                intent.putExtra(Ba12.EXTRA_PATHS, array);
                this.context.startActivity(intent);
            } else if (this.target instanceof DeepSkyObject) {
                if (((DeepSkyObject) this.target).isExtended()) {
                    showMessage(1);
                } else {
                    showMessage(2);
                }
            } else {
                showMessage(3);
            }
        } else {
            showMessage(3);
        }
    }

    private void showMessage(int i) {
        String message = "";

        // A code other than 1 to 3 shows an empty message.
        switch (i) {
            case 1:
                message = this.context.getString(R.string.there_are_no_images_for_ic_objects);
                break;
            case 2:
                message = this.context.getString(R.string.images_for_ngc_objects_are_missing_);
                break;
            case 3:
                message = this.context.getString(R.string.there_is_no_image_for_this_object);
                break;
        }

        InputDialog.createTimedDialog(this.context, message, 0).show();
    }
}
