/*
 * Handles the OK button of the object editor: builds a record from the form and then warns, closes
 * without adding, or stores the record. A storable record goes to the catalog's database, an
 * AdvancedQuery when the catalog has extra columns, except for catalog type 20, whose objects are
 * kept in the observation list instead. Editing keeps the object's number unless its type changed,
 * and EXTRA_ADDED tells the caller whether anything was stored.
 */
package com.fendavel.dsoplannerfree;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class OkClickListener implements View.OnClickListener
{
    final ObjectInfoHandler activity;

    OkClickListener(ObjectInfoHandler self)
    {
        activity = self;
    }

    @Override
    public void onClick(View view)
    {
        new ErrorLog();
        // buildRecord returns null when the form gives no record, and then nothing happens;
        // otherwise first is the record and second false means it is not added.
        Pair result = activity.activity.buildRecord(activity.activity.form, activity.activity.record);

        if (result != null)
        {
            CatalogObject record = (CatalogObject) result.first;
            // A new record with second false only shows a dialog, and the editor stays open.
            if ( !(Boolean) result.second && !activity.activity.editing)
            {
                InputDialog dialog = InputDialog.createDialogFromRes(activity.activity, R.string.zero_object_will_not_be_added_to_the_database_);
                activity.activity.trackDialog(dialog).show();
            }
            else if ( !(Boolean) result.second)
            {
                Intent intent = new Intent();
                intent.putExtra(ObjectInfoActivity.EXTRA_ADDED, false);
                activity.activity.setResult(Activity.RESULT_OK, intent);
                activity.activity.finish();
            }
            else
            {
                ObjectDatabase database;
                // payload holds the catalog's extra-column options; when it is empty, the plain
                // database is used.
                if (activity.activity.record.payload.isEmpty())
                {
                    database = new ObjectDatabase( activity.activity, activity.activity.record.body, activity.activity.record.flags);
                }
                else
                {
                    database = new AdvancedQuery(activity.activity, activity.activity.record.body, activity.activity.record.flags, activity.activity.record.payload );
                }
                Intent intent = new Intent();
                intent.putExtra(ObjectInfoActivity.EXTRA_ADDED, true);
                // The result is set before any write, so the caller gets RESULT_OK with
                // EXTRA_ADDED true once the activity finishes.
                activity.activity.setResult(Activity.RESULT_OK, intent);

                if (activity.activity.editing)
                {
                    record.subtype = (short)activity.activity.record.flags;
                    // Keeping the edited object's number lets update replace its row.
                    record.number = activity.activity.object.getNumber();
                    if (record.subtype != activity.activity.object.getSubtype())
                    {
                        // If the type of the object has changed, assign a new ID to the object.
                        record.number = CatalogObject.instanceCount++;
                    }
                    if (record.subtype != 20)
                    {
                        ErrorLog dbLog = new ErrorLog();
                        // This first call takes only the log; the record is written and the
                        // database closed only when it logged no errors. The finish at the end of
                        // this branch runs in both cases.
                        database.update(dbLog);
                        if (dbLog.hasErrors())
                        {
                            dbLog.showDialog(activity.activity);
                        }
                        else
                        {
                            database.update(record);
                            database.close();
                            // Passes the changed record on to the observation lists.
                            ObservationListActivity.updateObjectInLists(record, activity.activity);
                        }
                    }
                    else
                    {
                        // Type 20 objects are edited in the current observation list, chosen by
                        // PREF_LIST_ID (default 20); EXTRA_POSITION is the entry's index in it.
                        int defaultType = AppSettings.getPreferences(activity.activity).getInt(AppConstants.PREF_LIST_ID, 20);
                        Intent i = activity.activity.getIntent();
                        int index = i.getIntExtra(ObjectInfoActivity.EXTRA_POSITION, -1);
                        // Without a position, or when the entry holds no CatalogObject, this
                        // returns before finish, so the activity stays open.
                        if (index == -1)
                        {
                            return;
                        }
                        SelectableEntry entry = (SelectableEntry)ListRegistry.getInstance().get(defaultType).get(index);
                        if (!(entry.first instanceof CatalogObject))
                        {
                            return;
                        }
                        CatalogObject original = (CatalogObject)entry.first;
                        // The list's own object is changed in place, and then the whole list file
                        // is rewritten.
                        ObservationListActivity.copyObjectFields(original, record);
                        DatabaseInitializer initializer = new DatabaseInitializer(activity.activity);
                        initializer.saveList(defaultType);
                    }
                    activity.activity.finish();
                }
                else
                {
                    record.subtype = (short)activity.activity.record.flags;
                    if (record.subtype != 20)
                    {
                        ErrorLog dbLog = new ErrorLog();
                        database.update(dbLog);
                        if (dbLog.hasErrors())
                        {
                            dbLog.showDialog(activity.activity);
                        } else
                        {
                            // As when editing, the record is inserted only when the first update
                            // logged no errors.
                            database.insert(record, dbLog);
                            database.close();
                        }
                    }
                    else
                    {
                        // New type 20 records are handed to saveObject instead of being inserted
                        // into the database.
                        activity.activity.saveObject( record );
                    }

                    activity.activity.finish();
                }
            }
        }
    }
}
