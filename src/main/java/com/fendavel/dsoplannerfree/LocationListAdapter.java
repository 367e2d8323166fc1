/*
 * Supplies the saved locations in registry list 7 to a ListView. Each row shows the ShotRecord's
 * name with formatted latitude and longitude. getCount and getItem read list 7 on every call, so
 * they reflect the list's current contents.
 */
package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class LocationListAdapter extends BaseAdapter {
		
	final LocationsListActivity outer;
	private LayoutInflater mInflater;
	public LocationListAdapter(LocationsListActivity owner) {
		super();
		this.outer = owner;
		this.mInflater = (LayoutInflater) owner.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// When convertView is not null, we can reuse it directly, there is no need
		// to re-inflate it. We only inflate a new View when the view supplied by ListView is null.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.location_item, null);
		}
		
		// The record at this position in list 7 fills the row. The adapter keeps no copy of the
		// list.
		ShotRecord location = (ShotRecord) ListRegistry.getInstance().getList(7).get(position);		
	
		TextView locationName = (TextView)convertView.findViewById(R.id.location_name);
		locationName.setText(location.name);
		
		// The record's rightAscension field is shown as the latitude and its declination field as
		// the longitude.
		String lat = LocationSettingsActivity.formatLatitude(location.rightAscension);
		String lon = LocationSettingsActivity.formatLongitude(location.declination);
		
		TextView locationDetails = (TextView)convertView.findViewById(R.id.location_info);
		locationDetails.setText(outer.getString(R.string.latitude_) + lat + outer.getString(R.string._longitude_) + lon);
		
		// Amoled and night modes both give a black background. In any other mode the background is
		// left as it is, including on a reused view.
		if (AppSettings.isAmoledMode()) {
			convertView.setBackgroundColor(Color.BLACK);
		} else if (AppSettings.isNightMode()) {
			convertView.setBackgroundColor(Color.BLACK);
		}
		
		return convertView;
	}

	@Override
	public int getCount() {
		SortableList locationList = ListRegistry.getInstance().getList(7);
		return locationList.size();
	}

	@Override
	public Object getItem(int position) {
		return ListRegistry.getInstance().getList(7).get(position);
	}

	@Override
	public long getItemId(int id) {
		// The position itself serves as the row id.
		return id;
	}
}
