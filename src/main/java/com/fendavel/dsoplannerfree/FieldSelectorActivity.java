/*
 * Shows a list of values from one column of a database table, narrowed by up to four field buttons
 * and a text filter, and hands back an integer from the tapped row. readIntentExtras takes the
 * database, table, column and field setup from the launching intent and lays out the buttons.
 * runQuery then joins the decoded fragments, the per-field selectedValues and filterText into one
 * query string and keeps the result in resultCursor for the list adapter. Tapping a row returns
 * that row's second column as SELECTED_ID and closes the screen.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.HashSet;
import java.util.Set;

public class FieldSelectorActivity extends MainListActivity  {
	/**
	 * Decoded text pieces that runQuery joins, in a fixed order, into the query string;
	 * selectModeClause is added only when selectMode is 1.
	 */
	private static final String likeKeyword = StringDecoder
			.decode("t ysxtm",
					16);
	private static final String selectModeClause = StringDecoder
			.decode(">WiV,K[g>kyK>ki,",
					7);
	private static final String selectPrefix = StringDecoder.decode("^oj2@[",
			54);
	static final String orderByKeyword = StringDecoder.decode("j*DA7Dj!;j",
			34);
	static final String extraKeyword = StringDecoder.decode("pzl}.NpVqp", 58);
	static final String andKeyword = StringDecoder.decode("sy,{s", 7);
	static final String whereKeyword = StringDecoder.decode("*[CfGf*", 14);
	/**
	 * Marker put in each selectedValues slot for a field with no choice; runQuery adds no
	 * condition for a slot that holds it.
	 */
	static final String unselectedValue = StringDecoder.decode("HII", 81);
	static final String suffixKeyword = StringDecoder.decode("?<&Sh?", 26);
	static final String selectKeyword = StringDecoder.decode(")s|sDSE", 82);

	String fieldLabels[];
	String fieldColumns[];
	String columnName;
	String tableName;
	String databaseName;

	DatabaseManager database;

	SelectorListAdapter listAdapter;

	/**
	 * One slot per field, parallel to fieldColumns; runQuery turns each slot that isn't
	 * unselectedValue into an equality condition.
	 */
	String selectedValues[];
	Cursor resultCursor;

	/**
	 * 1 adds selectModeClause to the query; set from the SELECT_MODE extra, which defaults to 0.
	 */
	int selectMode = 0;

	/**
	 * Text for the column filter; the empty string means no filter condition is added.
	 */
	String filterText = "";
	
	Handler handler = new Handler();


	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.mselector);

		listAdapter = new SelectorListAdapter(this);
		setListAdapter(listAdapter);
		
		// Extras must be read before runQuery, which needs the database, table and column names
		// and a filled selectedValues array.
		readIntentExtras();

		runQuery();

	}

	@Override
	protected void onResume() {
		super.onResume();
		applyDisplaySettings();
	}

	private static final String separatorToken = StringDecoder.decode("f+", 25);
	String startsWithHint;

	private void readIntentExtras() {
		fieldLabels = getIntent().getStringArrayExtra(AppConstants.FIELD_LABELS);
		fieldColumns = getIntent().getStringArrayExtra(AppConstants.FIELD_COLUMNS);
		columnName = getIntent().getStringExtra(AppConstants.COLUMN_NAME);
		tableName = getIntent().getStringExtra(AppConstants.EXTRA_TABLE_NAME);
		databaseName = getIntent().getStringExtra(AppConstants.EXTRA_DB_NAME);

		String title = getIntent().getStringExtra(AppConstants.TITLE);
		selectMode = getIntent().getIntExtra(AppConstants.SELECT_MODE, 0);
		startsWithHint = getIntent().getStringExtra(
				AppConstants.STARTS_WITH_HINT);
		if(startsWithHint==null) {
			startsWithHint = "";
		}
		this.setTitle(title);

		boolean searchButton = getIntent().getBooleanExtra(
				AppConstants.SEARCH_BUTTON, false);

		database = new DatabaseManager(getApplicationContext(), databaseName);

		// Every field starts unselected, so the first query has no field conditions.
		selectedValues = new String[fieldLabels.length];
		for (int c = 0; c < fieldColumns.length; c++) {
			selectedValues[c] = unselectedValue;
		}

		LinearLayout ll = (LinearLayout) this
				.findViewById(R.id.selector_ll);
		int btnIds[] = new int[] { R.id.selector_btn1, R.id.selector_btn2,
				R.id.selector_btn3, R.id.selector_btn4 };
		if (fieldColumns.length > 4) {
			throw new UnsupportedOperationException("4 fields max");
		}

		// One button is kept per field, plus one more when a search button is wanted. Example: two
		// fields with a search button keep buttons 1 to 3 and remove button 4; without it, buttons
		// 3 and 4 are removed.
		int dshift = searchButton ? 1 : 0;
		for (int i = btnIds.length - 1; i > (fieldColumns.length - 1 + dshift); --i) {
			ll.removeView(this.findViewById(btnIds[i]));
		}

		// The search button takes the slot right after the last field button.
		if (searchButton) {
			Button btn = (Button) this
					.findViewById(btnIds[fieldColumns.length]);
			btn.setText(R.string.search);
			btn.setOnClickListener(new SearchClickListener(this));
		}

		for (int i = 0; i < fieldColumns.length; i++) {
			Button btn = (Button) this.findViewById(btnIds[i]);
			btn.setText(fieldLabels[i]);
			final String label = fieldLabels[i];
			btn.setOnClickListener(new FieldSelectorClickListener(this, i, label));
		}
	}

	final void runQuery() {

		// Releases the previous cursor and connection before reopening; on the first call
		// resultCursor is null and the exception is caught and ignored.
		try {
			resultCursor.close();
			database.close();

		} catch (Exception e) {
        }
		try {

			database.open();

			String defaultQuery = selectKeyword + columnName + selectPrefix;
			String queryWither = defaultQuery;
			if (selectMode == 1) {
				queryWither = defaultQuery + selectModeClause;
			}

			String query = queryWither + suffixKeyword;
			query += this.tableName;

			// Each chosen field becomes column='value' with single quotes doubled, so O'Neil is
			// written as 'O''Neil'. The set drops duplicate conditions, and its order doesn't
			// matter because all conditions are joined the same way.
			Set<String> crgp = new HashSet<String>();
			for (int j = 0; j < selectedValues.length; j++) {
				if (!selectedValues[j].equals(unselectedValue)) {
					crgp.add(fieldColumns[j] + "='" + selectedValues[j].replace("'", "''") + "'");
				}
			}

			if (crgp.size() != 0) { // something selected, other than all
				query += whereKeyword;
				for (String nextCrgp : crgp) {
					query += nextCrgp + andKeyword;
				}
				// The cut length has to equal the length of andKeyword, or part of the last
				// condition is lost.
				query = query.substring(0, query.length() - 5); // trailing and

				// The column filter gets its quotes doubled the same way; it follows the field
				// conditions when there are any, or is the only condition otherwise.
				if (!"".equals(filterText)) {
					query += andKeyword + columnName
							+ likeKeyword + filterText.replace("'", "''") + "%'";
				}

			} else {
				if (!"".equals(filterText)) {
					query += whereKeyword + columnName + likeKeyword + filterText.replace("'", "''") + "%'";
				}
			}

			query += orderByKeyword + columnName + " asc";

			// If building or running the query throws, the exception is swallowed and resultCursor
			// keeps what it held before; the adapter is notified either way.
			resultCursor = database.query(query);

		} catch (Exception e) {
		}
		listAdapter.notifyDataSetChanged();
		

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Cursor and database are closed in separate blocks, so a failure closing one still lets
		// the other close.
		try {
			resultCursor.close();
		} catch (Exception e) {
		}
		try {
			database.close();
		} catch (Exception e) {
		}

	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {

		// With no query result there is nothing to select.
		if (resultCursor == null) {
			return;
		}

		Intent intent = new Intent();
		// The list position is used directly as the cursor row; column 1 holds the integer
		// returned as SELECTED_ID.
		resultCursor.moveToPosition(position);
		intent.putExtra(AppConstants.SELECTED_ID,
				resultCursor.getInt(1));
		setResult(RESULT_OK, intent);
		finish();

	}

}
