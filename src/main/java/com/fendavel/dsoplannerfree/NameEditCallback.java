package com.fendavel.dsoplannerfree;

class NameEditCallback implements TextCallback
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
    public void setText(String text)
    {
        this.text = text;
    }

    @Override
    public void commit()
    {
        String originalName = original;
        // The editor is touched only when the text differs from the original. An invalid value is
        // reverted in the editor and reported, and the view keeps its old text.
        if (!originalName.equals(text))
        {
            owner.owner.editor.setValue(text);
            if (owner.owner.editor.isValid())
            {
                owner.valueView.setText(owner.owner.editor.getValue());
            }
            else
            {
                owner.owner.editor.setValue(originalName);
                new ErrorLog(1, ObjectInfoActivity.INVALID_VALUE).showDialog(owner.owner.activity);
            }
        }
    }
}
