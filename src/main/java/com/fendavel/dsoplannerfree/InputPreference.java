/*
 * Replaces the standard edit-text preference dialog with the app's InputDialog. onClick fills the
 * dialog with the stored string for this preference's key, and the OK button hands the result to
 * PreferenceSaveListener together with that key.
 */
package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;

public class InputPreference extends EditTextPreference {
	Context context;
	private InputDialog dialog;

	public InputPreference(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs);
		this.context = context;
	}

	public InputPreference(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public InputPreference(final Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onClick() {
		final String key = getKey();
		// Falls back to the preference title when the dialog title is empty.
		String msg = getDialogTitle().toString();
		if (msg.length() == 0)
			msg = getTitle().toString();
		dialog = new InputDialog(context);
		dialog.setTitle(getContext().getString(R.string.dso_planner_settings));
		dialog.setMessage(msg);
		// keys starting with "d" hold numeric values
		DialogType mode = DialogType.INPUT_STRING;
		if (key.substring(0, 1).contentEquals("d"))
			mode = DialogType.INPUT_NUMBER;
		dialog.setMode(mode);
		// The current value comes from the default shared preferences of AppState's context, read
		// as a string with an empty default.
		final SharedPreferences shared = PreferenceManager
				.getDefaultSharedPreferences(AppState.getContext());
		String val = shared.getString(key, "");
		dialog.setInputText(val);
		dialog.setOkButton(getContext().getString(R.string.ok),
				new PreferenceSaveListener(this, key));
		dialog.setCancelText(getContext().getString(R.string.cancel));
		dialog.show();
	}

}
