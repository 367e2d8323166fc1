/*
 * Button that shows one field-of-view choice at a time from index-aligned label and value arrays
 * supplied by a SkyActivity. Selecting an index sets the label as text, keeps the index as a
 * string tag for getSelectedIndex, and passes the matching value back to the activity.
 * setDataSource must be called before any selection.
 */
package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class BSp extends Button {

    private String[] labels;
    private String[] values;
    private SkyActivity dataSource;

    public BSp(Context context) {
        super(context);
        updateTextColor();
    }

    public BSp(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateTextColor();
    }

    public BSp(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        updateTextColor();
    }

    private void updateTextColor() {
        // The colour is fixed at construction, so a later night-mode change does not recolour an
        // existing button.
        if (AppSettings.isNightMode()) {
            setTextColor(0xFF9F0000);
        } else {
            setTextColor(0xFFEFEFEF);
        }
    }

    public void setDataSource(SkyActivity source) {
        this.dataSource = source;
        this.values = source.getFovValues();
        this.labels = source.getFovLabels();
    }

    public void selectIndex(int index) {
        this.setText(labels[index]);
        setTag(String.valueOf(index));
        dataSource.setFovFromText(values[index]);
    }

    public void selectValue(String value) {
        // The first matching value wins; when nothing matches, text, tag and field of view stay as
        // they were.
        int i = 0;
        for (String entry : values) {
            if (entry.contentEquals(value)) {
                selectIndex(i);
                break;
            }
            i++;
        }
    }

    public int getSelectedIndex() {
        return AppSettings.parseClamped(getTag().toString(), 0, -1, 100000);
    }
}
