package com.fendavel.dsoplannerfree;

class ChoiceCallback2 implements ValueListener {
    final ObjectTypeChooser owner;
    final int requestCode;
    final InputDialog dialog;


    ChoiceCallback2(ObjectTypeChooser owner, int requestCode, InputDialog dialog) {
        this.owner = owner;
        this.requestCode = requestCode;
        this.dialog = dialog;
    }


    /**
     * The dialog closes only when the parsed id equals requestCode. The type is stored and marked
     * dirty in every case.
     */
    @Override
    public void onValue(String result) {
        int id = AppSettings.parseClamped(result, 0, 0, 10000);

        if (requestCode == id) {
            dialog.dismiss();
        }

        int value = owner.editor.resolveIndex(id);
        owner.editor.store.setName(CatalogObject.typeName(value));
        owner.editor.store.markDirty();

        // Type 10 asks for a custom type name, prefilled with the edit prefix plus the current
        // custom name when one exists, otherwise with nothing.
        if (value == 10) {
            TypeSaveCallback trueClickListener = new TypeSaveCallback(this);
            TypeCancelCallback falseClickListener = new TypeCancelCallback(this);

            String name = DatabaseImporter.lookupCustomName(owner.editor.activity.editorState.selected);
            String displayed = name;
            if (name != null) {
                displayed = owner.editor.activity.getString(R.string.edit_) + name;
            }

            InputDialog dial2 = StringDecoder.createInputDialog(owner.editor.activity,
                    AppState.getContext().getString(R.string.define_name_for_custom_object_type),
                    String.valueOf(owner.editor.store.size()), null,
                    false,
                    trueClickListener,
                    falseClickListener,
                    displayed);
            dial2.show();
        } else {
            // updating the UI
            owner.label.setText(owner.editor.store.size());
        }
    }
}
