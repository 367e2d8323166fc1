/*
 * List adapter that shows each record in the owning activity's appStore as a row with an icon and
 * a label. getView reuses a recycled row when it gets one and fetches the record at the row index.
 * It loads the icon from the package manager by the record's description, falling back to this
 * application's own icon, and tints it when the owner's largeScreen flag is set. getCount and
 * getItem read appStore directly, so the list always reflects that store's current contents.
 */
package com.fendavel.dsoplannerfree;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

class AppListAdapter extends BaseAdapter {
	final MiniLauncherActivity owner;
	private LayoutInflater inflater;

	public AppListAdapter(MiniLauncherActivity activity) {
		owner=activity;
		inflater = (LayoutInflater) owner.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int index, View v, ViewGroup vg) {
		View v1;
		if (v == null) {
			// A new row is inflated only when no recycled view is passed in.
			v1 = inflater.inflate(R.layout.minilauncher_ap_item, null);
		} else {
			v1 = v;
		}

		// Record for this row.
		ComparableRecord rec = (ComparableRecord) owner.appStore.get(index);
		boolean notFound = false;
		Drawable icon = null;
		ImageView imageView = (ImageView) v1.findViewById(R.id.ml_iicon);

		// An id of -10 skips the package lookup entirely.
		if (rec.id == -10) {
			// Self-representation, uses this application's own icon.
			Application application = owner.getApplication();
			ApplicationInfo ainfo = application.getApplicationInfo();
			icon = ainfo.loadIcon(owner.packageManager);
		} else {
			try {
				icon = owner.packageManager
						.getApplicationIcon(rec.description);
			} catch (PackageManager.NameNotFoundException e) {
				// A description that matches no installed package falls back to this app's icon
				// and sets notFound, so the label gets the missing prefix.
				Application application = owner.getApplication();
				ApplicationInfo ainfo = application.getApplicationInfo();
				icon = ainfo.loadIcon(owner.packageManager);
				notFound = true;
			}
		}

		// Night mode tints the icon with a multiply color filter.
		if (owner.largeScreen) icon.setColorFilter(0xFF8F0000, PorterDuff.Mode.MULTIPLY);
		imageView.setImageDrawable(icon);

		TextView label = (TextView) v1.findViewById(R.id.ml_label);
		String prefix = notFound ? owner.getString(R.string._missing_) : "";
		label.setText(prefix + rec.name);
		// A black background is set in AMOLED mode or when largeScreen is set.
		if (AppSettings.isAmoledMode()  || owner.largeScreen) {
			v1.setBackgroundColor(0xff000000);
		}
		
		return v1;
	}

	@Override
	public int getCount() {
		return owner.appStore.size();
	}

	@Override
	public Object getItem(int index) {
		return owner.appStore.get(index);
	}

	@Override
	public long getItemId(int index) {
		// The row position doubles as the id, so ids follow positions in appStore rather than the
		// records themselves.
		return index;
	}
}
