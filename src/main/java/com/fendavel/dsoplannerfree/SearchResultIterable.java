package com.fendavel.dsoplannerfree;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Class to provide iterable for search results
 *
 */
class SearchResultIterable implements IterableSource {

	// outer reference
	final SessionController owner;

	// collected search results
	List results;

	public SearchResultIterable(SessionController session) {
		owner = session;
		results = new ArrayList();
		List ids = AppSettings.getCatalogIds(session.activity, 1);
		// catalog 68 also requires catalog 1
		if(ids.contains(Integer.valueOf(68)) && !ids.contains(Integer.valueOf(1))) {
			ids.add(Integer.valueOf(1));
		}
		// add extra catalogs
		ids.addAll(AppSettings.getSearchCatalogs(session.activity, 1));
		for(Integer id : (List<Integer>) ids) {
			if(QueryListActivity.isCancelled()) {
				break;
			}
			List res = loadResults(id);
			// limit total number of results to 15,000
			if(res.size() + results.size() > 15000) {
				// fill up to maximum
				int rem = 15000 - results.size();
				if(rem > 0) {
					rem = Math.min(rem, res.size());
					List l2 = new ArrayList();
					for(int i = 0; i < rem; i++) {
						l2.add(res.get(i));
					}
					addResults(l2);
				}
				break;
			}
			addResults(res);
		}
	}

	/**
	 * Converts the results to search hits; the result list is released afterwards
	 */
	@Override
	public Iterator iterator2() {
		// convert to list of search hits
		List list = new ArrayList();
		for(SkyObject obj : (List<SkyObject>) results) {
			list.add(new SelectableEntry(obj, Boolean.FALSE));
		}
		results = null;
		return list.iterator();
	}

	/**
	 * Adds the given list of results to current list. If the setting is on,
	 * entries already contained in the list are removed from the given list first.
	 * 
	 * @param res results to add
	 */
	private void addResults(List res) {
		if (AppSettings.isDuplicatesSearch()) {
			// remove entries already contained
			res.removeAll(results);
			// now add to search results
			results.addAll(res);
		} else
			results.addAll(res);
	}

	/**
	 * @param id catalog id to load
	 */
	private List loadResults(int id) {
		List l = new ArrayList();
		FileEntry entry = DatabaseImporter.findEntry(id);
		if(entry != null) {

		        ErrorLog errors = new ErrorLog();
		        
		        ObjectDao db = createQuery(entry);

		        db.update(errors);
			if(errors.hasErrors()) {
				owner.sendMessage(2, 0, 0, errors);
				return l;
			}

			boolean useSQL = AppSettings.getSearchTypeValue() == 1;
			CustomField savedSearch = AppSettings.getBytesEntry();
			if(useSQL && savedSearch == null) {
				errors.addError(4, owner.activity.getString(R.string.no_sql_expression_selected_) + entry.title);
				owner.sendMessage(2, 0, 0, errors);
				db.close();
			} else {

				if(useSQL) {
					RecordFilter comp = new RecordFilter();
					RecordFilter moveFilter = new RecordFilter();

					comp.setInput(savedSearch.value);
					comp.initVariables();

					if(!entry.payload.isEmpty()) {
						// add variables registered with this entry
						for(String key : (Set<String>) entry.payload.getMap().keySet()) {
							comp.setVariable(key, 0.0);
						}
					}
					moveFilter.setInput(savedSearch.type);
					moveFilter.initConstants();
					if(savedSearch.type.equals("")) {
						moveFilter = null;
					}
					try {
						comp.compile();
						// also validate moves filter, if defined
						if(moveFilter != null) {
							moveFilter.compile();
						}
						Calendar t0 = Calendar.getInstance();
						t0.setTimeInMillis(AppSettings.getPrefs(AppState.getContext()).getLong(AppConstants.TIME_BEGIN, t0.getTimeInMillis()));
						Calendar now = Calendar.getInstance();
						now.setTimeInMillis(AppSettings.getPrefs(AppState.getContext()).getLong(AppConstants.TIME_END, now.getTimeInMillis()));
						double jd2 = StringDecoder.computeSiderealTime(now);
						double jd1 = StringDecoder.computeSiderealTime(t0);
						// get subset according to search filter
						if(db instanceof EphemerisQuery)
							l = ((EphemerisQuery) db).searchByExpression(savedSearch.value, savedSearch.type, jd1, jd2, t0);
						else {
							String query = comp.getOutput(); 
							query = "".equals(query) ? null : query;
							l = db.findNearbyByType(query, moveFilter, jd1, jd2);
						}
					} catch(UnsupportedOperationException ex) {
						db.close();
					}
				} else {
					// no search filter: get all entries
					l = db.getAll();
				}
				db.close();
			}
		}
		return l;
	}

	private ObjectDao createQuery(FileEntry entry) {
		if(entry.flags == 1)
			return new DsoDatabase2(owner.activity);
		else if(entry.flags == 9)
			return new EphemerisQuery(owner.activity, 9);
		else if(entry.flags == 10)
			return new EphemerisQuery(owner.activity, 10);
		else {
			if(entry.payload.isEmpty()) {
				return new ObjectDatabase(owner.activity, entry.body, entry.flags);
			} else {
				return new AdvancedQuery(owner.activity, entry.body, entry.flags, entry.payload);
			}
		}
	}

}
