/*
 * Receives an edited name, stores it and, if it differs from the original, sets it as the label of
 * the owner's item. If the item then reports itself not enabled, the original label is restored
 * and a wrong-format error dialog is shown.
 */
package com.fendavel.dsoplannerfree;

class NameEditCallback implements ValueListener
{
    String text;
    final FieldValueClickListener owner;
    final String original;

    NameEditCallback(FieldValueClickListener fc, String orig)
    {
        owner = fc;
        original = orig;
    }

    @Override
    public void onValue(String value)
    {
        // setText must run before commit, because commit compares the stored text against the
        // original name.
        setText(value);
        commit();
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public void commit()
    {
        String originalName = original;
        if (!originalName.equals(text))
        {
            owner.item.item.setLabel(text);
            if (owner.item.item.isEnabled())
            {
                owner.valueView.setText(owner.item.item.getLabel());
            }
            else
            {
                owner.item.item.setLabel(originalName);
                new ErrorLog(1, owner.item.activity.getString(R.string.wrong_field_format)).showDialog(owner.item.activity);
            }
        }
    }
}
