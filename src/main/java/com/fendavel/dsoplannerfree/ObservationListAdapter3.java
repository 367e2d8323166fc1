/*
 * List adapter that shows the rows of a database cursor as sky objects for ViewDatabaseActivity.
 * Each row is read by moving the cursor and converting it through the activity's dataSource, and
 * any failure to read finishes the activity. Until setCursor is called the count is 0 and getView
 * returns an empty row. When the activity's record flags are 9 or 10, each row is matched to an
 * object the activity already holds; a new one is brought to the last resume time and added, and
 * the row shows that shared object.
 */
package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

class ObservationListAdapter3 extends BaseAdapter
{
	final ViewDatabaseActivity activity;
	private LayoutInflater inflater;
	private Cursor cursor;
	
	public ObservationListAdapter3(ViewDatabaseActivity activity)
	{
		this.activity = activity;
		
		String inflaterName = Context.LAYOUT_INFLATER_SERVICE;
		Object serviceObject = activity.getSystemService(inflaterName);

		LayoutInflater inflater = (LayoutInflater)serviceObject;
		this.inflater = inflater;
	}
	
	public int getCount()
	{
		int count = 0;
		
		try
		{
			// A null cursor counts as empty. A cursor that throws finishes the activity and
			// reports 0.
			count = cursor == null ? 0 : cursor.getCount();
		}
		catch(Exception e)
		{
			activity.finish();
		}
		
		return count;
	}
	
	/**
	 * Returns null and finishes the activity if reading the row throws, which includes the case
	 * where no cursor is set.
	 */
	public SkyObject getEntry(int position)
	{
		SkyObject objectData = null;
		
		try
		{
			cursor.moveToPosition(position);
			objectData = activity.dataSource.fromCursor(cursor);
		}
		catch(Exception e)
		{
			activity.finish();
		}

		return objectData;
	}
	
	public Object getItem(int position)
	{
		return getEntry(position);
	}
	
	public long getItemId(int position)
	{
		// The position serves as the id, so ids follow the cursor order rather than the objects.
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// The row at the activity's highlightedPosition is drawn in bold throughout.
		boolean selected = position == activity.highlightedPosition;

		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.dsoselection_item, null);
		}

		if(cursor == null)
		{
			return convertView;
		}
		
		SkyObject dsodata = null;
		
		try
		{
			cursor.moveToPosition(position);
			dsodata = activity.dataSource.fromCursor(cursor);
		}
		catch(Exception e)
		{
			activity.finish();
			
			return convertView;
		}
		
		SkyObject single_celestialobject = dsodata;

		int type = activity.databaseRecord.flags;
		
		// The first time a row is seen, its object gets onTimeChanged with lastResumeTime and is
		// registered with addItem. Later calls then find and show that same object.
		if(type == 9 || type == 10)
		{
			SkyObject headerObject = activity.findExisting(dsodata);

			if(headerObject == null)
			{
				Calendar instance = Calendar.getInstance();
				instance.setTimeInMillis(activity.lastResumeTime);

				dsodata.onTimeChanged(instance);
				activity.addItem(dsodata);

				headerObject = dsodata;
			}

			single_celestialobject = headerObject;
		}
		else
		{
			single_celestialobject = dsodata;
		}

		// dsoselection_item.xml
		
		TextView x = null;

		x = (TextView)convertView.findViewById(R.id.dsosel_ngcnum);

		x.setText(single_celestialobject.getDisplayName());
		x.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
		
		x = (TextView)convertView.findViewById(R.id.dsosel_con);

		x.setText(single_celestialobject.getConstellation());
		x.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
		
		x = (TextView)convertView.findViewById(R.id.dsosel_type);
		x.setText(single_celestialobject.getTypeLabel());
		x.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);

		x = (TextView)convertView.findViewById(R.id.dsosel_mag);
		
		// A NaN magnitude shows as --, otherwise one decimal with a dot, e.g. 8.34 becomes 8.3.
		double magnitude = single_celestialobject.getMagnitude();

		String mag_string = "--";
		
		if(Double.isNaN(magnitude) == false)
		{
			mag_string = String.format(Locale.US, "%.1f", magnitude);
		}
		
		x.setText(mag_string);
		x.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
		
		x = (TextView)convertView.findViewById(R.id.dsosel_dim);
		
		String dimension_string = "--";
		
		// Shows -- when the object has no dimensions or its larger axis is NaN; otherwise the
		// larger axis in arcminutes.
		if(single_celestialobject.hasDimensions() == true)
		{
			double dimension = single_celestialobject.getLargerAxisArcmin();
			
			dimension_string = Double.isNaN(dimension) ? "--" : String.format(Locale.US, "%.1f", dimension);
		}
		
		x.setText(dimension_string);
		x.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
		
		// The black background is applied only in AMOLED or night mode.
		if(AppSettings.isAmoledMode() == true || AppSettings.isNightMode() == true)
		{
			convertView.setBackgroundColor(Color.BLACK);
		}

		return convertView;
	}
	
	/**
	 * Only stores the cursor and does not refresh the list.
	 */
	public void setCursor(Cursor cursor)
	{
		this.cursor = cursor;
	}
	
	public Cursor getCursor()
	{
		return cursor;
	}
}
