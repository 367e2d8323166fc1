/*
 * On a value, starts SearchActivity with the trimmed query-field text as the search query, and
 * with a flag saying whether a result is expected. It also stores the field text as the last
 * query.
 */
package com.fendavel.dsoplannerfree;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.widget.EditText;

final class SearchLauncher implements ValueListener {
	final Activity activity;
	final EditText queryField;
	final boolean forResult;

	SearchLauncher(Activity activity, EditText queryField, boolean forResult) {
		this.activity = activity;
		this.queryField = queryField;
		this.forResult = forResult;
	}

	@Override
	public void onValue(String result) {
		Intent searchIntent = new Intent(activity, SearchActivity.class);
		searchIntent.setAction(Intent.ACTION_SEARCH);
		searchIntent.putExtra(SearchManager.QUERY, queryField.getText().toString().trim());
		searchIntent.putExtra(AppConstants.EXTRA_FOR_RESULT, forResult);
		// Stored untrimmed, unlike the query extra above.
		AppSettings.setPref(AppConstants.PREF_LAST_QUERY, queryField.getText().toString(), activity);

		if (forResult) {
			// The result comes back to this activity's onActivityResult with request code 3.
			activity.startActivityForResult(searchIntent, 3);
		}
		else {
			activity.startActivity(searchIntent);
		}
	}
}
