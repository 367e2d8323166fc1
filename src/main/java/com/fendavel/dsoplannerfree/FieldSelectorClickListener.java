/*
 * On click, builds SQL from keyword constants that reads one column of the activity's table,
 * filters it by every other field that holds a selection, and sorts it ascending. The query runs
 * through a DatabaseManager opened on the activity's database, and the rows are offered in an item
 * dialog. Item 0 is always the unselected marker, and the dialog starts at the index of the
 * current value. ValueSelectListener receives the same array so it can map the pick back.
 */
package com.fendavel.dsoplannerfree;

import android.database.Cursor;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class FieldSelectorClickListener implements View.OnClickListener {
	final FieldSelectorActivity activity;
	final int fieldIndex;
	final String title;
	
	FieldSelectorClickListener(FieldSelectorActivity activity, int fieldIndex, String title){
		this.activity = activity;
		this.fieldIndex = fieldIndex;
		this.title = title;
	}
	
	public void onClick(View v) {
	
		DatabaseManager dbm = new DatabaseManager(activity.getApplicationContext(), activity.databaseName);
		// Stays null if anything in the try block throws; that exception is swallowed and the
		// click then shows no dialog.
		String[] items = null;
		try{
			dbm.open();
			
			String fieldSelectStatement = FieldSelectorActivity.selectKeyword 
					+ activity.fieldColumns[fieldIndex] + FieldSelectorActivity.suffixKeyword + activity.tableName;
			java.util.Set whereClause = new java.util.HashSet();
			
			// Every field with a real selection adds column='value', except the column being
			// picked. The set drops duplicate conditions and has no defined order.
			for(int i1=0; i1<activity.selectedValues.length; i1++){
				if( i1 != fieldIndex && !FieldSelectorActivity.unselectedValue.equals(activity.selectedValues[i1])){
					// single quotes are doubled so a value cannot end the SQL string literal
					whereClause.add(activity.fieldColumns[i1] + "='"
							+ String.valueOf(activity.selectedValues[i1]).replace("'", "''") + "'");
				}
			}
			if(whereClause.size() != 0){
				fieldSelectStatement += FieldSelectorActivity.whereKeyword;
				Iterator iter = whereClause.iterator();
				while(iter.hasNext()){
					String conditionFragment = (String)iter.next();
					fieldSelectStatement += conditionFragment + FieldSelectorActivity.andKeyword;
				}
				// Removes the trailing andKeyword. The 5 assumes that separator is five
				// characters long, such as " and ".
				fieldSelectStatement = fieldSelectStatement.substring(0,
						fieldSelectStatement.length() - 5);
			
			}
			
			fieldSelectStatement += FieldSelectorActivity.extraKeyword + activity.fieldColumns[fieldIndex]
					+ FieldSelectorActivity.orderByKeyword + activity.fieldColumns[fieldIndex] + " asc";
			Cursor fieldSelect = dbm.query(fieldSelectStatement);
			List rows = new ArrayList();
			while(fieldSelect.moveToNext()){
				rows.add(fieldSelect.getString(0));
			}
			fieldSelect.close();
			// Row i goes into slot i+1 so that slot 0 can hold the unselected marker; for example,
			// two rows give a three-item array.
			items = new String[rows.size()+1];
			for(int i=0; i<rows.size(); i++){
				items[i+1] = (String)rows.get(i);
			}
			items[0] = FieldSelectorActivity.unselectedValue;
			dbm.close();
		}catch(Exception ex){
		}
		if(items == null || items.length == 0){
			
			return;
		}
		// Falls back to 0, the unselected marker, when the current value matches no item; the
		// comparison uses equals, so it is exact and case-sensitive.
		int selectedIndex = 0;
		for(int i=0; i<items.length; i++){
			if(items[i] != null && items[i].equals(activity.selectedValues[fieldIndex])){
				selectedIndex = i;
				break;
			}
		}
		InputDialog dialog = new InputDialog(activity);
		dialog.setTitle(title);
		// The starting index is handed to the dialog as text through its input field.
		dialog.setInputText("" + selectedIndex);
		ValueSelectListener listener = new ValueSelectListener(this, items);
		dialog.setItems(items, listener);
		activity.trackDialog(dialog).show();
	
	}
	
}
