/*
 * Runnable that deletes one entry of registry list 2. If the entry is flagged planetary or is
 * still being imported, it shows an explanatory dialog instead of deleting.
 */
package com.fendavel.dsoplannerfree;

import android.content.Context;

class DeleteTask implements Runnable
{
    private int                     objectId;

    final DatabaseManagerActivity   owner;


    public DeleteTask(DatabaseManagerActivity owner, int id)
    {
        this.owner = owner;
        this.objectId = id;
    }

    @Override
    public void run()
    {
        // objectId serves both as the index into list 2 and as the argument to deleteDatabase, so
        // it must be a valid position in that list.
        FileEntry info = (FileEntry) ListRegistry.getInstance().getList(2).get(objectId);

        if (CatalogQuery.isPlanetary(info.flags))
        {
            owner.trackDialog(InputDialog.createDialogFromRes(owner, R.string.main_database_can_t_be_removed_)).show();
        }
        else if (DatabaseImportService.isImporting(info.body))
        {
            owner.trackDialog(InputDialog.createDialog((Context) owner, AppState.busyMessage)).show();
        }
        else
        {
            DatabaseImporter.deleteDatabase(objectId, owner);
            // The adapter is notified after the deletion so the list re-reads its data.
            owner.adapter.notifyDataSetChanged();
        }
    }
}
