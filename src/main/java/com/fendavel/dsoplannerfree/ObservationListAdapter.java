package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Adapter implementation for the download list
 *
 */
class ObservationListAdapter extends BaseAdapter
{
    final DownloadActivity activity;
    private LayoutInflater inflater;

    public ObservationListAdapter(DownloadActivity owner)
    {
        super();
        activity = owner;
        // store system service for layout inflation
        inflater = (LayoutInflater) owner.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // get view for a single list entry, and inflate layout if necessary
    	if (convertView == null)
            convertView = inflater.inflate(R.layout.download_item, null);
        // get entry for this view position
		DownloadTask task = (DownloadTask) activity.downloads.get(position);
		TextView text = (TextView) convertView.findViewById(R.id.obslistitem_dso);
		text.setText(task.description);
		text = (TextView) convertView.findViewById(R.id.obslistitem_info);
		text.setText(task.fileName + "\n" + activity.getString(R.string.size2) + "=" + activity.formatSize(task.totalSize));
		ChB cb = (ChB) convertView.findViewById(R.id.obslistitem_ch);
		cb.setChecked(task.fileExists());
		cb.setEnabled(false); // checkbox only shows the state, it cannot be edited
		// black background, depending on settings
		if (AppSettings.isAmoledMode() || AppSettings.isNightMode())
		    convertView.setBackgroundColor(Color.BLACK);
        return convertView;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount()
    {
        return activity.downloads.size();
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position)
    {
        return activity.downloads.get(position);
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position)
    {
        return position;
    }
}
