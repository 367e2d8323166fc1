/*
 * Shows entries of registry list 2 as rows with each FileEntry's title, reusing recycled row views
 * and painting them black in AMOLED or night mode. getCount caps the rows at five, while getItem
 * reads the same list without that cap.
 */
package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class DatabaseItemAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	final DatabaseManagerActivity context;

	public DatabaseItemAdapter(DatabaseManagerActivity context) {
		super();
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.database_item, null);
		}
		FileEntry item = (FileEntry) ListRegistry.getInstance().getList(2).get(position);
		((TextView) convertView.findViewById(R.id.dm_text)).setText(item.title);

		if (AppSettings.isAmoledMode() || AppSettings.isNightMode()) {
			convertView.setBackgroundColor(Color.BLACK);
		}
		return convertView;
	}

	@Override
	public int getCount() {
		int size = ListRegistry.getInstance().getList(2).size();
		// The row count is capped at five: 8 entries give 5 rows, and 3 entries give 3.
		return size <= 5 ? size : 5;
	}

	@Override
	public Object getItem(int position) {
		return ListRegistry.getInstance().getList(2).get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
