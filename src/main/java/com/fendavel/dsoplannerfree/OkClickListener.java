package com.fendavel.dsoplannerfree;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class OkClickListener implements View.OnClickListener
{
    final ObjectInfoHolder activity;

    OkClickListener(ObjectInfoHolder self)
    {
        activity = self;
    }

    @Override
    public void onClick(View view)
    {
        new ErrorLog();
        // A null result leaves the screen as it is.
        ReadResult result = ObjectInfoActivity.collectResult(activity.owner, activity.owner.draft, activity.owner.input);

        if (result != null)
        {
            ObservationRecord record = (ObservationRecord) result.value;
            // A false flag on a new object only shows a notice and keeps the activity open. While
            // editing, it finishes with EXTRA_ADDED false.
            if ( !(Boolean) result.flag && !activity.owner.editing)
            {
                InputDialog dialog = InputDialog.createDialogFromRes(activity.owner, R.string.zero_object_will_not_be_added_to_the_database_);
                activity.owner.trackDialog(dialog).show();
            }
            else if ( !(Boolean) result.flag)
            {
                Intent intent = new Intent();
                intent.putExtra(ObjectInfoActivity.EXTRA_ADDED, false);
                activity.owner.setResult(Activity.RESULT_OK, intent);
                activity.owner.finish();
            }
            else
            {
                ObjectDatabase database;
                if (activity.owner.input.extra.isValid())
                {
                    database = new ObjectDatabase( activity.owner, activity.owner.input.id, activity.owner.input.type);
                }
                else
                {
                    database = new AdvancedQuery(activity.owner, activity.owner.input.id, activity.owner.input.type, activity.owner.input.extra );
                }
                Intent intent = new Intent();
                intent.putExtra(ObjectInfoActivity.EXTRA_ADDED, true);
                // The result is set before saving, so the caller receives EXTRA_ADDED true even
                // when the database step then reports errors.
                activity.owner.setResult(Activity.RESULT_OK, intent);

                if (activity.owner.editing)
                {
                    record.type = (short)activity.owner.input.type;
                    record.id = activity.owner.original.id;
                    // A changed type takes a fresh ID from the shared static counter and
                    // increments it.
                    if (record.type != activity.owner.original.type)
                    {
                        // If the type of the object has changed, assign a new ID to the object.
                        record.id = ObservationRecord.instanceCount++;
                    }
                    // Type 20 skips the database. The edited state is copied into the list entry
                    // at the position passed in the intent, and that list is reinitialized.
                    if (record.type != 20)
                    {
                        ErrorLog dbLog = new ErrorLog();
                        database.update(dbLog);
                        // On errors the record is not written; the activity still finishes below.
                        if (dbLog.hasErrors())
                        {
                            dbLog.showDialog(activity.owner);
                        }
                        else
                        {
                            database.update(record);
                            database.close();
                            ObservationListActivity.updateMatchingObjects(record, activity.owner);
                        }
                    }
                    else
                    {
                        // Falls back to type 20 when the preference is absent.
                        int defaultType = AppSettings.getPreferences(activity.owner).getInt(AppConstants.PREF_LIST_ID, 20);
                        Intent i = activity.owner.getIntent();
                        int index = i.getIntExtra(ObjectInfoActivity.EXTRA_POSITION, -1);
                        // Without a position, or when the entry holds no ObservationRecord, this
                        // returns before finish, so the activity stays open.
                        if (index == -1)
                        {
                            return;
                        }
                        ListEntry entry = (ListEntry)ListRegistry.getInstance().get(defaultType).get(index);
                        if (!(entry.object instanceof ObservationRecord))
                        {
                            return;
                        }
                        ObservationRecord original = (ObservationRecord)entry.object;
                        ObservationListActivity.copyState(original, record);
                        DatabaseInitializer initializer = new DatabaseInitializer(activity.owner);
                        initializer.initialize(defaultType);
                    }
                    activity.owner.finish();
                }
                else
                {
                    record.type = (short)activity.owner.input.type;
                    if (record.type != 20)
                    {
                        ErrorLog dbLog = new ErrorLog();
                        database.update(dbLog);
                        if (dbLog.hasErrors())
                        {
                            dbLog.showDialog(activity.owner);
                        } else
                        {
                            database.insert(record, dbLog);
                            database.close();
                        }
                    }
                    else
                    {
                        // New type 20 records are handed to applyRecord instead of being inserted
                        // into the database.
                        ObjectInfoActivity.applyRecord( activity.owner, record );
                    }

                    activity.owner.finish();
                }
            }
        }
    }
}
