/*
 * Handles the value picked in an object-type chooser. It dismisses the chooser when the picked
 * index equals the stored request code, then moves the row's item to the resulting type and shows
 * that type's name. When the resulting type is 10, it opens a second input dialog for naming a
 * custom type instead. Both of that dialog's answer handlers are given this callback.
 */
package com.fendavel.dsoplannerfree;

class ChoiceCallback2 implements ValueListener {
    final ObjectTypeClickListener owner;
    final int requestCode;
    final InputDialog dialog;


    ChoiceCallback2(ObjectTypeClickListener owner, int requestCode, InputDialog dialog) {
        this.owner = owner;
        this.requestCode = requestCode;
        this.dialog = dialog;
    }


    @Override
    public void onValue(String result) {
        int id = AppSettings.parseClamped(result, 0, 0, 10000);

        // The chooser closes only on a match; any other index leaves it open while the label still
        // updates.
        if (requestCode == id) {
            dialog.dismiss();
        }

        int value = owner.row.nextLevel(id);
        owner.row.item.setLabel(CatalogObject.typeName(value));
        owner.row.item.isEnabled();

        if (value == 10) {
            ValueListener trueClickListener = new ForwardingCallback(new PendingStatusListener(this));
            ValueListener falseClickListener = new ForwardingCallback(new SummaryUpdateCallback(this));

            // The item's extra must be a Pair whose second element is a String, or this cast
            // throws ClassCastException.
            String name = (String) ((Pair) owner.row.item.getExtra()).second;
            String displayed = name;
            // An existing name is shown with the edit_ prefix, while a null name passes through as
            // null.
            if (name != null) {
                displayed = owner.row.activity3.getString(R.string.edit_) + name;
            }

            InputDialog dial2 = StringDecoder.createInputDialog(owner.row.activity3,
                    AppState.getContext().getString(R.string.define_name_for_custom_object_type),
                    owner.row.item.getLabel(), null,
                    false,
                    trueClickListener,
                    falseClickListener,
                    displayed);
            dial2.show();
        } else {
            // updating the UI
            owner.valueView.setText(owner.row.item.getLabel());
        }
    }
}
