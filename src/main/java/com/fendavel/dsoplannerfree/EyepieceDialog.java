/*
 * InputDialog for an EyepieceListActivity that edits either an eyepiece entry (mode 1) or a CCD
 * entry (mode 2). setupNew prepares an empty form for the mode given at construction. fill instead
 * derives the mode from the item, copies the item's values into the form and installs a save
 * callback bound to that item. One of the two must run before the setters, since they look up
 * views in the form's layout.
 */
package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Locale;

class EyepieceDialog extends InputDialog
{
    /**
     * Either 1 or 2 as set by the constructor or chooser; fill overwrites it from the item.
     */
    int                             mode;

    final EyepieceListActivity      owner;


    public EyepieceDialog(EyepieceListActivity owner, Context context, int mode)
    {
        super(context);

        this.owner = owner;
        this.mode = mode;
    }

    /**
     * These setters look up views in the content layout, so they only work after setupNew or fill
     * has set it.
     */
    public void setName(String value)
    {
        EditText name_str = (EditText) findViewById(R.id.ep_name);
        name_str.setText(value);
    }

    public void setFocalLength(String value)
    {
        EditText px_str = (EditText) findViewById(R.id.ep_f);
        px_str.setText(value);
    }

    public void setAfov(String value)
    {
        EditText py_str = (EditText) findViewById(R.id.ep_afov);
        py_str.setText(value);
    }

    public void setupNew()
    {
        setTitle(owner.getString(R.string.eyepiece_parameters));
        // The layout is set before the label lookups below, which would otherwise find nothing.
        setContentLayout(R.layout.eyepiece_dialog);

        // CCD entries show sensor size labels
        if (mode == 2)
        {
            TextView radius_label = (TextView) findViewById(R.id.tv_focal_length);
            radius_label.setText(owner.getString(R.string.horiz_size_mm_));

            TextView temp_str = (TextView) findViewById(R.id.tv_afov);
            temp_str.setText(owner.getString(R.string.vert_size_mm_));

            setTitle(owner.getString(R.string.ccd_parameters));
        }

        setOkButton(owner.getString(R.string.save), new SaveEntryCallback(this));
        setCancelText(owner.getString(R.string.cancel));

        // Only eyepiece entries get the middle catalog button.
        if (mode == 1)
        {
            setMiddleButton(owner.getString(R.string.catalog), new ShowDialogCallback(this));
        }
    }

    public void fill(UserObject item)
    {
        // The item's ra decides the mode through isLargeFov, so a stored entry reopens in the mode
        // its values imply.
        if (AppSettings.isLargeFov(item.ra))
        {
            mode = 2;
        }
        else
        {
            mode = 1;
        }

        // The form reads the item through this holder, and the same holder goes to the save
        // callback.
        final ItemHolder holder = new ItemHolder(item);

        setTitle(owner.getString(R.string.eyepiece_parameters));
        setContentLayout(R.layout.eyepiece_dialog);

        EditText name_str = (EditText) findViewById(R.id.ep_name);
        name_str.setText(String.valueOf(holder.getItem().name));

        EditText px_str = (EditText) findViewById(R.id.ep_f);
        // Values use Locale.US so the decimal separator is always a dot. In mode 2 the stored
        // value carries a 2000 offset that is removed for display. For example, a stored ra of
        // 2023.5 shows as "23.50", while in mode 1 it would show as "2023.50".
        px_str.setText(mode == 1 ? String.format(Locale.US, "%.2f", holder.getItem().ra) :
            String.format(Locale.US, "%.2f", holder.getItem().ra - 2000.0));

        EditText py_str = (EditText) findViewById(R.id.ep_afov);
        py_str.setText(mode == 1 ? String.format(Locale.US, "%.2f", holder.getItem().dec) :
            String.format(Locale.US, "%.2f", holder.getItem().dec - 2000.0));

        EditText notes_str = (EditText) findViewById(R.id.ep_note);
        notes_str.setText(String.valueOf(holder.getItem().comment));

        // CCD entries show sensor size labels
        if (mode == 2)
        {
            TextView radius_label = (TextView) findViewById(R.id.tv_focal_length);
            radius_label.setText(owner.getString(R.string.horiz_size_mm_));

            TextView temp_str = (TextView) findViewById(R.id.tv_afov);
            temp_str.setText(owner.getString(R.string.vert_size_mm_));

            setTitle(owner.getString(R.string.ccd_parameters));
        }

        // SaveEntryCallback2 gets the original item and its holder, unlike the new-entry callback
        // set in setupNew.
        setOkButton(owner.getString(R.string.save), new SaveEntryCallback2(this, item, holder));
    }
}
