package com.fendavel.dsoplannerfree;

import android.os.Bundle;
import android.provider.BaseColumns;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Defines the custom fields of a new user database: one row per field, with a name and a type
 * button. The database name comes from the ADD_FIELDS_PREF_KEY preference; AddFieldsHandler builds
 * the screen and SaveFieldsClickListener stores the fields as options (type index + 1).
 */
public class AddFieldsActivity extends PlannerActivity {
	/** Field types in the order of their codes 1 to 5: text, real, integer, file, URL. */
	static final String[] TYPE_NAMES = { "text", "real", "integer", "file", "url" };
	/** A field name must be usable as a column name. */
	static final String FIELD_PATTERN = "[A-Za-z][A-Za-z0-9_]*";
	/** Last item of the type dialog, which removes the field. */
	static final String BUTTON_LABEL = "Delete";
	/** The type dialog's items: the types by index, then the removal at index 5. */
	static final String[] TYPE_ITEMS = { "text", "real", "integer", "file", "url", BUTTON_LABEL };

	String fieldsValue = "";
	LinearLayout fieldContainer;
	Map<Button, View> rowViews = new HashMap<Button, View>();
	Map<Button, TextView> fieldTexts = new LinkedHashMap<Button, TextView>();
	boolean modified = false;
	DefaultOptions options = new DefaultOptions();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new AddFieldsHandler(this).handleMessage(null);
	}

	/**
	 * False for the columns every user database already has.
	 */
	static boolean isAllowedName(AddFieldsActivity activity, String name) {
		String[] reserved = { BaseColumns._ID, AppConstants.DEC_COLUMN, AppConstants.RA_COLUMN,
				AppConstants.SIZE_MAJOR_COLUMN, AppConstants.ANGLE_COLUMN, AppConstants.SIZE_MINOR_COLUMN,
				AppConstants.CONSTELLATION_COLUMN, AppConstants.TYPE_COLUMN, AppConstants.EXTRA_DOUBLE_COLUMN,
				ObjectDatabase.COLUMN_ID_ALT, ObjectDatabase.COLUMN_NAME, ObjectDatabase.COLUMN_OTHER_NAME,
				AppConstants.NOTES_COLUMN };
		for (String column : reserved) {
			if (column.trim().equalsIgnoreCase(name.trim())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * True when no two non-empty field names are equal, case ignored.
	 */
	boolean checkUniqueNames() {
		Set<String> names = new HashSet<String>();
		for (TextView text : fieldTexts.values()) {
			String name = text.getText().toString();
			if (!"".equals(name) && !names.add(name.toLowerCase())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Index of a type name in TYPE_NAMES, 0 for an unknown name.
	 */
	int indexOfType(String typeName) {
		for (int i = 0; i < TYPE_NAMES.length; i++) {
			if (TYPE_NAMES[i].equals(typeName)) {
				return i;
			}
		}
		return 0;
	}
}
