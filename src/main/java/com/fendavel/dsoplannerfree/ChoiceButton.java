package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.view.View;
import android.widget.Button;

/**
 * A button showing one of a list of labels. A click opens the list; the chosen label goes to
 * pickListener, and selecting an index hands the matching value to changeListener.
 */
public class ChoiceButton extends Button implements View.OnClickListener, ValueListener {
    private final String[] labels;
    private final String[] values;
    private final String title;
    private final ValueListener pickListener;
    private final ValueListener changeListener;
    private int selectedIndex = -1;

    public ChoiceButton(Context context, String title, String[] labels, String[] values,
                        ValueListener pickListener, ValueListener changeListener) {
        super(context);
        this.title = title;
        this.labels = labels;
        this.values = values;
        this.pickListener = pickListener;
        this.changeListener = changeListener;
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        InputDialog dialog = new InputDialog(getContext());
        dialog.setTitle(title);
        dialog.setOkText("");
        dialog.setInputText("" + selectedIndex);
        dialog.setItems(labels, this);
        dialog.show();
    }

    /** The list reports the index of the chosen item. */
    @Override
    public void onValue(String value) {
        int index = AppSettings.parseClamped(value, -1, -1, labels.length - 1);
        if (index >= 0 && pickListener != null) {
            pickListener.onValue(labels[index]);
        }
    }

    /** Selects the entry whose value equals value; an unknown value changes nothing. */
    public void setValue(String value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(value)) {
                selectIndex(i);
                return;
            }
        }
    }

    public void selectIndex(int index) {
        if (index < 0 || index >= labels.length) {
            return;
        }
        selectedIndex = index;
        setText(labels[index]);
        if (changeListener != null) {
            changeListener.onValue(values[index]);
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
