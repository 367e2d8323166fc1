package com.fendavel.dsoplannerfree;

import java.io.File;

/*
 * class ImportFileListener - confirms and then does the import, when the user has chosen import file name
 */

class ImportFileListener implements FileCallback
{
    final ObservationListActivity activity;           // calling activity, which displays the notes
    int type;                                // 0 = confirm first, 1 or 2 = import at once

    ImportFileListener(ObservationListActivity a)
    {
        activity = a;
    }

    /*
     * public void setType(int m)
     */

    public void setType(int m)
    {
        type = m;
    }

    @Override
    public void onFile(File file)
    {
        int listLimit;                      // maximum length for imported list
        FileLoadCallback icListener;   // runs if user confirms the import
        InputDialog dialog;                 // alert dialog to confirm import

        // Defaults to 20 entries when no limit is saved; the registry for that limit is reset
        // before either import path.
        listLimit = AppSettings.getPrefs(activity).getInt(AppConstants.PREF_LIST_ID, 20);
        ListRegistry.getInstance().getList(listLimit).clear();
        icListener = new FileLoadCallback(this, file);

        // Import after confirmation
        switch (type)
        {
            // Type 0 imports only through the confirm listener; types 1 and 2 skip the dialog; any
            // other type does nothing.
            case 0:
                dialog = InputDialog.createWaitDialog(activity, activity.getString(R.string.do_you_want_to_import_observation_list_from_) + file.getAbsolutePath() + "?",
                        icListener);
                activity.trackDialog(dialog).show();
                break;
            case 1:
            case 2:
                // run() is called directly, so the import executes on the calling thread.
                new FileImportRunnable(this, false, file).run();
                break;
            default:
                break;
        }
    }

}
