/*
 * Opens an input dialog to edit a property row's value when the row is clicked. It picks the
 * prefilled value and hint from the row's label, flags number fields, and builds the description
 * and the edit label. One NameEditCallback serves as both listeners. trackDialog registers the
 * dialog with the activity and returns it, so show() is chained on.
 */
package com.fendavel.dsoplannerfree;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

class FieldValueClickListener implements View.OnClickListener {
    final PropertyRow item;
    final TextView valueView;

    FieldValueClickListener(PropertyRow item, TextView valueView) {
        super();
        this.item = item;
        this.valueView = valueView;
    }

    @Override
    public void onClick(View v) {
        String hint = null;
        String value;
        // A lookupKey label becomes the hint and the box starts empty. catalogKey and
        // secondaryLabel also start empty but get no hint. Any other label is itself the prefilled
        // value.
        if (item.item.getLabel().equals(ObjectDetailActivity.lookupKey)) {
            hint = ObjectDetailActivity.lookupKey;
            value = "";
        } else if (!item.item.getLabel().equals(ObjectDetailActivity.catalogKey)
                && !item.item.getLabel().equals(ObjectDetailActivity.secondaryLabel)) {
            value = item.item.getLabel();
        } else {
            value = "";
        }
        NameEditCallback callback = new NameEditCallback(this, value);
        // Only these three field classes request numeric input from createInputDialog.
        boolean isNumberField = item.item instanceof IntField || item.item instanceof DoubleValueField
                || item.item instanceof DoubleValue;
        String description;
        if (item.item.getSummary() == null)
            description = item.activity.getString(R.string.set_field_value_)
                    + item.item.getDescription() + ")";
        else
            description = item.item.getSummary();
        // editLabel stays null when getDatabaseName returns null; otherwise the edit_ string is
        // prefixed.
        String sourceName = DatabaseImporter.getDatabaseName(item.activity.record.flags);
        String editLabel = sourceName;
        if (sourceName != null)
            editLabel = item.activity.getString(R.string.edit_) + sourceName;
        InputDialog dialog = StringDecoder.createInputDialog(item.activity, description, value,
                hint, isNumberField, callback, callback, editLabel);
        item.activity.trackDialog((Dialog) dialog).show();
    }
}
