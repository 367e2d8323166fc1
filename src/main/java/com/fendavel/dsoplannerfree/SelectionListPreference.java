/*
 * ListPreference whose click opens an InputDialog instead of the stock list dialog. The title
 * comes from the dialog title, or else the preference title, or else a default settings string.
 * The stored value is preloaded as the input text, and a PreferenceSaver stores the picked entry
 * under this preference's key.
 */
package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;

// List preference that shows its entries in a custom dialog
public class SelectionListPreference extends ListPreference {

    private InputDialog dialog;
    Context context;

    public SelectionListPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        this.context = context;
    }

    public SelectionListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SelectionListPreference(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onClick() {

        String key = getKey();
        // getDialogTitle is converted with toString directly, so the preference needs a dialog
        // title, even an empty one.
        String rawTitle = getDialogTitle().toString();
        String title = rawTitle.length() == 0 ? getTitle().toString()
                : rawTitle;

        dialog = new InputDialog(context);
        dialog.setTitle("".equals(title) ? getContext().getString(
                R.string.dso_planner_settings) : title);

        SharedPreferences sprefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        // An unset key reads as an empty string.
        String selValue = sprefs.getString(key, "");
        dialog.setInputText(selValue);
        dialog.setItems(getEntries(), new PreferenceSaver(this, key));
        dialog.setCancelText(getContext().getString(R.string.cancel));

        dialog.show();

    }
}
