/*
 * Loads objects related to the one shown in ObjectDetailActivity off the UI thread, then adds them
 * to the activity's detail list. doInBackground collects the activity's search names for the
 * object plus the objects resolved from planetNames. onPostExecute merges them, sorts with
 * NameComparator and adds a button to details_ll. The task registers itself as pending at the
 * start of loadRelated and unregisters in the finally block of showResults.
 */
package com.fendavel.dsoplannerfree;

import android.os.AsyncTask;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class LoadTask extends AsyncTask {
	final ObjectDetailActivity activity;
	SkyObject object;

	public LoadTask(ObjectDetailActivity activity, SkyObject object) {
		super();
		this.activity = activity;
		this.object = object;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadRelated();
	}

	@Override
	protected void onPostExecute(Object result) {
		showResults((List) result);
	}

	protected List loadRelated(Void... params) {
		activity.addPendingTask(this);
		List<SkyObject> newObjects = new ArrayList<SkyObject>();
		newObjects.addAll(activity.getSearchNames(object));
		if (activity.planetNames != null) {
			List<SkyObject> planetDsos = activity.resolveNames(activity.planetNames);
			for (SkyObject planetDso : planetDsos) {
				// A planet object is skipped if its subtype and number match the shown object or
				// one already collected, so an object found by both sources appears once.
				if (!(planetDso.getSubtype() == object.getSubtype() && planetDso.getNumber() == object.getNumber())) {
					boolean found = false;
					for (SkyObject other : newObjects) {
						if (planetDso.getSubtype() == other.getSubtype() && planetDso.getNumber() == other.getNumber()) {
							found = true;
							break;
						}
					}
					if (!found) {
						newObjects.add(planetDso);
					}
				}
			}
		}
		return newObjects;
	}

	protected void showResults(List newObjects) {
		try {
			activity.detailItems.addAll(newObjects);
			Collections.sort(activity.detailItems, new NameComparator(activity));
			for (Object dso : activity.detailItems) {
			}
			if (activity.detailItems.size() > 0) {
				Button button = new Button(activity);
				button.setText(R.string._more_);
				// Divides the pixel dimension by the screen density to get a density-independent
				// size for setTextSize; for example, 36 px at density 2.0 gives 18.
				button.setTextSize(activity.getResources().getDimension(R.dimen.button_text_size)
						/ activity.getResources().getDisplayMetrics().density);
				LinearLayout ll = (LinearLayout) activity.findViewById(R.id.details_ll);
				ll.addView(button);
				button.setOnClickListener(new RemoveViewClickListener(this));
			}
		} finally {
			activity.removePendingTask(this);
		}
	}

}
