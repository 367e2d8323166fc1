/*
 * Builds search-result rows from the activity's results list, reusing recycled row views and
 * filling three text fields differently for each item type. Sky objects show name and type,
 * catalog subtype, and constellation with magnitude and, when the object has dimensions, its size.
 * Observation records show name, source and a formatted start time. Indexed items show a
 * constellation name looked up by index. An item of any other type leaves a recycled view's old
 * text in place.
 */
package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

class SearchResultAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	final SearchActivity activity;

	public SearchResultAdapter(SearchActivity activity) {
		super();
		this.activity = activity;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.sresult_item_object, null);
		}

		Object item = activity.results.get(position);
		if (item instanceof SkyObject) {
			SkyObject dso = (SkyObject) item;
			String title = dso.getName() + " " + dso.getTypeLabel();
			((TextView) convertView.findViewById(R.id.sresultitem_dso)).setText(title);

			((TextView) convertView.findViewById(R.id.sresultitem_catalog)).setText(dso
					.subtypeName());

			// A NaN magnitude shows the no-value text; otherwise one decimal is shown, so 9.87
			// shows as "9.9".
			double magnitude = dso.getMagnitude();
			String magnitudeStr;
			if (Double.isNaN(magnitude)) {
				magnitudeStr = SearchActivity.noValueText;
			} else {
				magnitudeStr = String.format(Locale.US, "%.1f", Double.valueOf(magnitude));
			}

			// The larger known axis is shown; a missing axis is skipped. For example, 12.34 shows
			// as "12.3'".
			double size = dso.getLargerAxisArcmin();
			String sizeStr;
			if (Double.isNaN(size)) {
				sizeStr = SearchActivity.noValueText;
			} else {
				sizeStr = String.format(Locale.US, "%.1f", Double.valueOf(size)) + "'";
			}

			String info;
			// The size part is added only when hasDimensions is true; otherwise the row shows
			// constellation and magnitude alone.
			if (dso.hasDimensions())
				info = dso.getConstellation() + " " + SearchActivity.magnitudeLabel + magnitudeStr
						+ SearchActivity.sizeLabel + sizeStr;
			else
				info = dso.getConstellation() + " " + SearchActivity.magnitudeLabel + magnitudeStr;

			((TextView) convertView.findViewById(R.id.sresultitem_info)).setText(info);
			if (AppSettings.isAmoledMode() || AppSettings.isNightMode()) {
				convertView.setBackgroundColor(Color.BLACK);
			}
		} else if (item instanceof ObservationRecord) {
			ObservationRecord event = (ObservationRecord) item;
			((TextView) convertView.findViewById(R.id.sresultitem_dso))
					.setText(event.name);
			((TextView) convertView.findViewById(R.id.sresultitem_info)).setText(event.source);
			String startString;
			String startLabel;

			// The timestamp is read as milliseconds, date and time come from the detail activity's
			// formatters, and a non-empty comment appends the extra suffix to the label.
			Calendar start = Calendar.getInstance();
			start.setTimeInMillis(event.timestamp);
			startString = ObjectDetailActivity.formatDate(start, true) + " "
					+ ObjectDetailActivity.formatTime(start, false);
			startLabel = SearchActivity.timePrefix + startString;
			if (!event.comment.equals(""))
				startLabel += SearchActivity.extraSuffix;

			((TextView) convertView.findViewById(R.id.sresultitem_catalog)).setText(startLabel);
		} else if (item instanceof IndexedItem) {
			// The info field is set to empty below so a recycled row keeps no text from a previous
			// item.
			IndexedItem c = (IndexedItem) item;
			// c.index must be a valid position in constellationNames, or this throws
			// ArrayIndexOutOfBoundsException.
			String title = AppConstants.constellationNames[c.index];
			((TextView) convertView.findViewById(R.id.sresultitem_dso)).setText(title);

			((TextView) convertView.findViewById(R.id.sresultitem_catalog))
					.setText(R.string.constellation);

			((TextView) convertView.findViewById(R.id.sresultitem_info)).setText("");

		}

		return convertView;
	}

	@Override
	public int getCount() {
		// Count, items and ids all come straight from activity.results, with the position used as
		// the id.
		return activity.results.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.results.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
