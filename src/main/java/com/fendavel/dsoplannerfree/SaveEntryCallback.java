package com.fendavel.dsoplannerfree;

import android.widget.EditText;

/**
 * Implementation of StringCallback interface for a callback on dialog closing; receives text entered by user
 *
 */
class SaveEntryCallback implements ValueListener
{
    final EyepieceDialog owner;

    SaveEntryCallback(EyepieceDialog dialog)
    {
        owner = dialog;
    }

    @Override
    public void onValue(String value)
    {
        // store to database
        String name = ((EditText) owner.findViewById(R.id.ep_name)).getText().toString();
        String note = ((EditText) owner.findViewById(R.id.ep_note)).getText().toString();
        Double epval = AppSettings.parseClamped(((EditText) owner.findViewById(R.id.ep_f)).getText().toString(), 0.0, 0, owner.mode == 1 ? 100 : 10000);
        Double fovval = AppSettings.parseClamped(((EditText) owner.findViewById(R.id.ep_afov)).getText().toString(), 0.0, 0, owner.mode == 1 ? 200 : 10000);
        owner.owner.saveIfDirty();
        LocationStore db = new LocationStore();
        db.open();
        // values of modes other than 1 are stored with an offset of 2000
        db.insert(name, owner.mode == 1 ? epval : epval + 2000, owner.mode == 1 ? fovval : fovval + 2000, "", note);
        db.close();
        owner.owner.refresh();
    }
}
