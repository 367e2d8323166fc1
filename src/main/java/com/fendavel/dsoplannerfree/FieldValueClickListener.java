package com.fendavel.dsoplannerfree;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

/**
 * Opens an input dialog to edit one object field. Which label the field has decides whether the
 * box starts prefilled or empty.
 */
class FieldValueClickListener implements View.OnClickListener {
    final FieldItem item;
    final TextView valueView;

    FieldValueClickListener(FieldItem item, TextView valueView) {
        super();
        this.item = item;
        this.valueView = valueView;
    }

    @Override
    public void onClick(View v) {
        String hint = null;
        String value;
        // For the lookup field, the box starts empty and the label is passed as the hint instead.
        if (item.field.getLabel().equals(ObjectInfoActivity.lookupKey)) {
            hint = ObjectInfoActivity.lookupKey;
            value = "";
        } else if (!item.field.getLabel().equals(ObjectInfoActivity.catalogKey)
                && !item.field.getLabel().equals(ObjectInfoActivity.secondaryLabel)) {
            // Catalog and secondary labels also start empty. Any other label is prefilled as the
            // current value.
            value = item.field.getLabel();
        } else {
            value = "";
        }
        NameEditCallback callback = new NameEditCallback(this, value);
        // Int, double and number fields ask the dialog for numeric input.
        boolean isNumberField = item.field instanceof IntValueField || item.field instanceof DoubleValueField
                || item.field instanceof NumberValueField;
        String description;
        if (item.field.getSummary() == null)
            description = item.activity.getString(R.string.set_field_value_)
                    + item.field.getDescription() + ")";
        else
            description = item.field.getSummary();
        String sourceName = DatabaseImporter.getSourceName(item.activity.current.entry);
        String editLabel = sourceName;
        // With no source name, the edit label stays null.
        if (sourceName != null)
            editLabel = item.activity.getString(R.string.edit_) + sourceName;
        InputDialog dialog = StringDecoder.createInputDialog(item.activity, description, value,
                hint, isNumberField, callback, callback, editLabel);
        // The dialog is passed to trackDialog before it is shown.
        item.activity.trackDialog((Dialog) dialog).show();
    }
}
