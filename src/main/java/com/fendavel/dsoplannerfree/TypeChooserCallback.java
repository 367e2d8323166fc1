/*
 * Turns the chooser's answer into an entry type and opens a new EyepieceDialog for it. Choice 0
 * gives mode 1 and choice 1 gives mode 2; any other value opens nothing.
 */
package com.fendavel.dsoplannerfree;

class TypeChooserCallback implements ValueListener
{
    final EyepieceCcdClickListener owner;


    TypeChooserCallback(EyepieceCcdClickListener owner)
    {
        this.owner = owner;
    }


    @Override
    public void onValue(String result)
    {
        // add new item dialog
        int entryType = -1;
        switch (AppSettings.parseClamped(result, 0, -1, 10000))
        {
        case 0:
        {
            entryType = 1;
            break;
        }
        case 1:
        {
            entryType = 2;
            break;
        }
        }

        if (entryType != -1)
        {
            // creating a dialog
            owner.activity.eyepieceDialog = new EyepieceDialog(owner.activity, owner.activity, entryType);
            owner.activity.eyepieceDialog.setupNew();
            owner.activity.trackDialog(owner.activity.eyepieceDialog).show();
        }
    }
}
