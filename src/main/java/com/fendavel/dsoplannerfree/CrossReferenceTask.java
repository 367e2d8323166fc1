/*
 * Loads an object's alternative names or cross-reference groups in the background and shows them
 * in the detail activity. The one-id constructor collects the object's names plus any Tycho star
 * name as a single group. The two-argument constructor loads groups, removes repeats across
 * groups, drops groups whose title is not in the filter, and flattens all names into
 * activity.planetNames. The task registers itself as pending in loadReferences and always
 * unregisters in showReferences. showReferences joins the groups into text and may start LoadTask
 * and DoubleStarLoadTask.
 */
package com.fendavel.dsoplannerfree;

import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.fendavel.dsoplannerfree.codec.BitPacking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class CrossReferenceTask extends AsyncTask {
	final ObjectDetailActivity activity;
	final int LINK_ONE = 1;
	final int LINK_TWO = 2;
	String objectId;
	String filter;
	int mode;
	List references;
	Map titles = new HashMap();

	@Override
	protected Object doInBackground(Object[] objects) {
		return loadReferences();
	}

	@Override
	protected void onPostExecute(Object o) {
		showReferences((Void) o);
	}

	public CrossReferenceTask(ObjectDetailActivity d, String s) {
		activity = d;
		mode = LINK_TWO;
		objectId = s;
	}

	public CrossReferenceTask(ObjectDetailActivity d, String s, String s2) {
		activity = d;
		objectId = s;
		filter = s2;
		mode = LINK_ONE;
	}

	/**
	 * Returns a star name only for ids of the form TYC digits-digits-digits, in any case. For
	 * example "tyc12-345-6" becomes "TYC12-345-6", giving the parts 12, 345 and 6, which are
	 * packed into one lookup key. A space or a missing part fails the pattern and gives null.
	 */
	private String lookupTycho(String s) {
		s = s.toUpperCase();
		if (!s.matches("TYC[0-9]+[\\-][0-9]+[\\-][0-9]+"))
			return null;
		String[] tokens = s.substring("TYC".length()).split("\\-");
		int tyc1 = -1;
		int tyc2 = -1;
		int tyc3 = -1;
		try {
			tyc1 = Integer.parseInt(tokens[0]);
			tyc2 = Integer.parseInt(tokens[1]);
			tyc3 = Integer.parseInt(tokens[2]);
		} catch (Exception e) {
			// an unparsable part leaves its value at -1
		}

		// A part too long for an int fails to parse, stays -1 and gives null.
		if (tyc1 != -1 && tyc2 != -1 && (tyc3 != -1)) {
			SkyObject star = CatalogIdFormatter.lookupById(BitPacking.pack(tyc1, tyc2, tyc3), activity.getApplicationContext());
			return star == null ? null : star.getName();
		}

		return null;
	}

	/**
	 * Registers this task as pending; showReferences() removes it in its finally block.
	 */
	protected Void loadReferences(Void... unused) {
		activity.addPendingTask(this);

		if (mode == LINK_TWO) {
			/**
			 * Find the names
			 */
			activity.planetNames = CrossNameDatabase.queryNames(objectId, activity);
			references = new ArrayList();

			// The Tycho name is added only if the name query did not already return it.
			String name = lookupTycho(objectId);
			if (name != null && !activity.planetNames.contains(name)) {
				activity.planetNames.add(name);
			}
			// references holds exactly one group here, the planetNames list itself.
			references.add(activity.planetNames);
		} else {
			/**
			 * Find the cross references
			 */
			references = CrossNameDatabase.queryGroups(objectId, activity.getApplicationContext());
			groupReferences();
			// Collecting through a HashSet removes duplicates, but planetNames then has no fixed
			// order.
			Set allNames = new HashSet();
			for (Object objList : references) {
				List list = (List) objList;
				for (Object o : list) {
					allNames.add(o);
				}
			}
			activity.planetNames = new ArrayList();
			activity.planetNames.addAll(allNames);
		}
		return null;
	}

	/**
	 * Rewrites references group by group. The seen set spans all groups, so a name keeps only its
	 * first place. For example [A,B],[B,C] becomes [A,B],[C]. A group emptied this way is still
	 * kept; showReferences skips it.
	 */
	private void groupReferences() {
		List grouped = new ArrayList();
		/**
		 * Ensure no references are repeated
		 */
		Set cache = new HashSet();
		for (Object objList : references) {
			List list = (List) objList;
			/**
			 * Don't repeat elements
			 */
			List result = new ArrayList();
			for (Object objName : list) {
				String name = (String) objName;
				if (!cache.contains(name)) {
					result.add(name);
					cache.add(name);
				}
			}
			/**
			 * Look up the group title by its first catalog id and drop
			 * groups whose title does not match the filter
			 */
			String code = "";
			for (Object o : result) {
				String name = (String) o;
				// The group title comes from the first name that matches separatorKey.
				if (name.matches(ObjectDetailActivity.separatorKey)) {
					code = name;
					break;
				}
			}
			if (!"".equals(code)) {
				DatabaseManager db = new DatabaseManager(activity.getApplicationContext(), AppConstants.DATABASE_NAME);
				Cursor c = null;
				try {
					db.open();
					c = db.query(ObjectDetailActivity.NAME_QUERY_PREFIX + code
							+ "'");
					if (c.moveToNext()) {
						String title = c.getString(0);
						titles.put(code, title);
						// An empty filter keeps every titled group. Otherwise the title must occur
						// as a substring of the filter; for example the filter "NGC,IC" keeps the
						// title "IC".
						if ("".equals(filter) || filter.contains(title)) {
							grouped.add(result);
							continue;
						}
					} else {
						// A group is kept when its code has no title row, when the query throws,
						// or when it has no code at all.
						grouped.add(result);
						continue;
					}
				} catch (Exception ex) {
					grouped.add(result);
				} finally {
					if (c != null) {
						c.close();
					}
					try {
						db.close();
					} catch (Exception ex) {

					}
				}
			} else {
				grouped.add(result);
				continue;
			}
		}
		references = grouped;
	}

	/**
	 * Builds one text block with one paragraph per non-empty group, separated by a blank line.
	 * Each group is prefixed with its title when groupReferences stored one.
	 */
	protected void showReferences(Void unused) {
		try {
			String formatted = "";
			Set allNames = new HashSet();
			List refList = new ArrayList();
			int counter = 0;

			/**
			 * Format and concatenate lines of cross references
			 */
			String keyToConfigure = "";

			for (Object objList : references) {
				List list = (List) objList;
				counter++;
				if (list.size() == 0) {
					continue;
				}
				String refs = "";
				keyToConfigure = "";
				/**
				 * Collect and translate IDs
				 */
				for (Object objRef : list) {
					String ref = (String) objRef;
					allNames.add(ref);
					// Only the first matching id in a group sets the title key, but every matching
					// id may be extended with the subtitle text before "HR".
					if (ref.matches(ObjectDetailActivity.separatorKey)) {
						if ("".equals(keyToConfigure)) {
							keyToConfigure = ref;
						}
						HrStar geo = StringDecoder.findByDesignation(ref);
						if (geo != null && (geo.getTypeIndex() != 0 || geo.getMagnitude3() != 0)) {
							int idx = geo.getSubtitle().indexOf("HR");
							if (idx != -1) {
								ref = ref + ";" + geo.getSubtitle().substring(0, idx).trim() + ";";
							}
						}
					}
					// For example A and B give " A; B;", and the substring then gives "A; B". The
					// ";;" left by an extended id collapses to one separator.
					refs = refs + " " + ref + ";";
				}
				refs = refs.substring(1, refs.length() - 1).replace(";;", ";");
				/**
				 * See if this group has the title
				 */
				if (!"".equals(keyToConfigure)) {
					String groupId = (String) titles.get(keyToConfigure);
					if (groupId != null) {
						// The title prefix uses the first key matched in the group.
						refs = groupId + ": " + refs;
					}
				}
				if (!"".equals(refs)) {
					refList.add(refs);
				}
			}
			for (int i = 0; i < refList.size(); i++) {
				formatted = formatted + (String) refList.get(i);
				if (i != refList.size() - 1) {
					formatted = formatted + "\n\n";
				}
			}
			// The cross-reference views stay hidden when no group produced text.
			if (!"".equals(formatted)) {
				TextView tv = (TextView) activity.findViewById(R.id.cross_ref);
				tv.setText(formatted);
				tv.setVisibility(View.VISIBLE);
				((TextView) activity.findViewById(R.id.cross_div)).setVisibility(View.VISIBLE);
			}
			if (!activity.hasSecondary) {
				if (activity.isDisplayable(activity.currentObject)) {
					new LoadTask(activity, activity.relatedObject).execute(new Void[0]);
				}
			}
			/**
			 * Load double star data
			 */
			for (Object objName : allNames) {
				String name = (String) objName;
				if (name.matches("WDS[0-9]+[\\+\\-][0-9]+")) {
					new DoubleStarLoadTask(activity, allNames).execute(new String[] { name });
					break;
				}
			}
		} finally {
			// Runs even if formatting throws, so the activity never keeps this task listed as
			// pending.
			activity.removePendingTask(this);
		}
	}
}
