/*
 * On a message, builds the object detail screen: it inflates the details layout, reads the intent
 * extras, decodes the object from the bundle, and finishes the activity when no object results. It
 * then fills the views, starts background lookups (cross-reference names, double star data or the
 * related object), wires the bottom buttons, and hides the add button when the object already sits
 * in the active list. Flags on the activity such as scrolled and isResumed are set here and steer
 * later steps in this method; each listener is given this handler.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

class DetailsHandler extends Handler {
    final ObjectDetailActivity activity;

    DetailsHandler(ObjectDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        // The layout must be set first; every findViewById call below depends on it.
        activity.setContentView(R.layout.details);
        Intent i = activity.getIntent();
        Bundle b = i.getBundleExtra(AppConstants.DETAILS_BUNDLE_EXTRA);
        activity.scrolled = i.getBooleanExtra(AppConstants.EXTRA_CHANGED,
                false);
        activity.hasSecondary = i.getBooleanExtra(
                AppConstants.EXTRA_KEEP_OPEN, false);
        // If there is no bundle, or the decoded object is not a SkyObject, currentObject keeps
        // whatever value it already had.
        if (b != null) {
            CacheSource obj = StringDecoder.fromBundle(b);
            CacheSource secondary = StringDecoder.fromBundle(b);
            if (obj instanceof SkyObject) {
                activity.currentObject = (SkyObject) obj;
                activity.relatedObject = (SkyObject) secondary;
            }
        }

        // Without an object there is nothing to show, so the activity closes before any button is
        // wired.
        if (activity.currentObject == null) {
            activity.finish();
            return;
        }

        activity.populateViews();

        // specialEntry decides whether the other_div divider stays: for an ExtendedObjectRecord it
        // is the result of addInfoRows, otherwise it is true when the label is non-empty; false
        // removes the divider with GONE.
        boolean specialEntry = true;
        if (activity.currentObject instanceof ExtendedObjectRecord) {
            ExtendedObjectRecord ext = (ExtendedObjectRecord) activity.currentObject;
            specialEntry = activity.addInfoRows(ext, null, false);
        } else {
            specialEntry = !"".equals(activity.currentObject.getLabel());
        }

        if (!specialEntry) {
            View divv = activity.findViewById(R.id.other_div);
            if (divv != null) {
                divv.setVisibility(View.GONE);
            }
        }

        // objectText stays null unless the subtype passes this test, and null means no
        // cross-reference lookup starts. An empty short or compact name from HrStar or TychoObject
        // is turned into null as well.
        String objectText = null;
        String comment = "";
        if (CatalogQuery.isDeepSky(activity.currentObject.getSubtype())
                || CatalogQuery.isSun(activity.currentObject.getSubtype())
                || activity.currentObject.getSubtype() == 3
                || activity.currentObject.getSubtype() == 4
                || activity.currentObject.getSubtype() == 31
                || activity.currentObject.getSubtype() == 71) {
            if (activity.currentObject instanceof DeepSkyObject) {
                DeepSkyObject obj = (DeepSkyObject) activity.currentObject;
                objectText = obj.getDisplayName();
            } else if (activity.currentObject instanceof HrStar) {
                HrStar obj = (HrStar) activity.currentObject;
                objectText = obj.getShortLabel();
                if ("".equals(objectText)) {
                    objectText = null;
                }
            } else if (activity.currentObject instanceof TychoObject) {
                TychoObject obj = (TychoObject) activity.currentObject;
                objectText = obj.getCompactName();
                if ("".equals(objectText)) {
                    objectText = null;
                }
            } else if (activity.currentObject.getSubtype() == 67
                    || activity.currentObject.getSubtype() == 66) {
                objectText = activity.currentObject.getLabel();
            } else if (activity.currentObject instanceof NamedDsoObject) {
                NamedDsoObject obj = (NamedDsoObject) activity.currentObject;
                objectText = obj.getDisplayName();
                // Only NamedDsoObject supplies a comment, read from its extras and defaulted to an
                // empty string; it reaches CrossReferenceTask only for subtypes 31 and 71.
                comment = obj.getExtras()
                        .getString(ObjectInfoActivity.descriptionKey);
                if (comment == null) {
                    comment = "";
                }
            } else {
                objectText = activity.currentObject.getDesignation();
            }
        }

        if (objectText != null) {
            // Setting isResumed here also blocks the related-object load further down, which
            // requires isResumed to be false.
            activity.isResumed = true;
            if (activity.currentObject.getSubtype() == 31
                    || activity.currentObject.getSubtype() == 71) {
                new CrossReferenceTask(activity, objectText, comment).execute();
            } else if (activity.currentObject.getSubtype() == 1) {
                // look up the alternative name in the database

                DatabaseManager db = new DatabaseManager(activity
                        .getApplicationContext(), AppConstants.DATABASE_NAME);

                // For subtype 1 a database alias replaces objectText when the query returns a row;
                // a failed open or query is ignored and the original text is used. The cursor is
                // closed in its own finally, and errors from db.close are ignored too.
                try {
                    db.open();
                    Cursor data = db.query(ObjectDetailActivity.altNameKey
                            + activity.currentObject.getNumber());
                    try {
                        if (data.moveToNext()) {
                            objectText = data.getString(0);
                        }
                    } finally {
                        data.close();
                    }
                } catch (Exception err) {
                } finally {
                    try {
                        db.close();
                    } catch (Exception err) {
                    }
                }
                new CrossReferenceTask(activity, objectText).execute();
            } else {
                new CrossReferenceTask(activity, objectText).execute();
            }
        }

        if (activity.currentObject.getSubtype() == 31) {
            // Subtype 31 additionally loads double star data, keyed by removedMarker followed by
            // the designation.
            new DoubleStarLoadTask(activity, null)
                    .execute(ObjectDetailActivity.removedMarker
                            + activity.currentObject.getDesignation());
        }

        Intent intent = activity.getIntent();
        if (!intent.getBooleanExtra(AppConstants.EXTRA_KEEP_OPEN, false)
                && !activity.isResumed) {
            // The related object loads only when EXTRA_KEEP_OPEN is false, no lookup has set
            // isResumed, and isDisplayable accepts the current object.
            if (activity.isDisplayable(activity.currentObject)) {
                // load secondary object
                new LoadTask(activity, activity.relatedObject).execute();
            }
        }

        final Button goToButton = (Button) activity.findViewById(R.id.detGoTo);

        // The GoTo button becomes visible and clickable only while the scope controller reports a
        // connection; otherwise it keeps its layout state.
        if (ScopeController.getInstance().isConnected()) {
            goToButton.setVisibility(View.VISIBLE);

            goToButton.setOnClickListener(new SlewClickListener(this));
        }

        boolean backToList = activity.getIntent().getBooleanExtra(
                AppConstants.EXTRA_START_FOR_RESULT, false);
        final Button close = (Button) activity.findViewById(R.id.bBack);
        // When reached by a gesture, the back button becomes a lock toggle labelled from
        // AppState.lockedFlag. Otherwise it saves or exits, returning to the list when
        // EXTRA_START_FOR_RESULT is set.
        if (!activity.scrolled) {
            close.setOnClickListener(new SaveOrExitClickListener(this, (backToList)));
        } else {
            if (AppState.lockedFlag) {
                close.setText(R.string.unlock);
            } else {
                close.setText(R.string.lock);
            }

            close.setOnClickListener(new LockToggleListener(
                    this, close));

        }

        Button details = (Button) activity.findViewById(R.id.bImage);
        details.setOnClickListener(new ImageLookupClickListener(this));

        // INVISIBLE keeps the button's space in the row, unlike GONE; the click listener is
        // attached either way.
        if (ObjectDetailActivity.hasDetails(activity.getApplicationContext(), activity.currentObject)) {
            details.setVisibility(View.VISIBLE);

        } else {
            details.setVisibility(View.INVISIBLE);
        }

        Button notes = (Button) activity.findViewById(R.id.bNotes);

        // Subtype 8 hides the notes button, though its listener is still attached.
        if (activity.currentObject.getSubtype() == 8) {
            notes.setVisibility(View.INVISIBLE);
        }

        notes.setOnClickListener(new NotesClickListener(this));

        Button more = (Button) activity.findViewById(R.id.bLock);
        if (activity.currentObject.subtype == 69) {
            more.setVisibility(View.INVISIBLE);
        }
        // The bLock button is reused as the add button and hidden for subtype 69.
        more.setText(R.string.add2);
        more.setOnClickListener(new DismissClickListener(this, more));

        // The list is chosen by the PREF_LIST_ID preference, with 20 used when it is unset.
        int listSize = AppSettings.getPrefs(activity).getInt(
                AppConstants.PREF_LIST_ID,
                20);

        SortableList list = ListRegistry.getInstance().getList(listSize);
        if (activity.currentObject instanceof SkyObject) {
            boolean contains = false;
            SkyObject currentObject = activity.currentObject;
            // Entries are cast to SelectableEntry and compared by equals on their first field; the
            // first match ends the scan.
            for (Object entry : list) {

                Object c = ((SelectableEntry) entry).first;
                if (c.equals(currentObject)) {
                    contains = true;
                    break;
                }
            }
            // Subtype 8 always counts as contained, so its add button is always hidden.
            if (activity.currentObject.getSubtype() == 8) {
                contains = true;
            }

            if (contains) {
                more.setVisibility(View.INVISIBLE);
            }
        }

        // scrolled was read from EXTRA_CHANGED at the start; it is reset once the back button's
        // role has been chosen.
        activity.scrolled = false;

        activity.hideEmptyRows();
        // PREF_FIRST_RUN is written false after the first detail screen and left alone afterwards.
        if (AppSettings.getPrefs(activity).getBoolean(
                AppConstants.PREF_FIRST_RUN, true)) {
            AppSettings.setPref(AppConstants.PREF_FIRST_RUN, false, activity);
        }
    }

}
