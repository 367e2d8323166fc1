/*
 * Searches catalog list 2 and the ephemeris data for the query, then posts the combined results to
 * the owner's resultHandler as a message whose obj is the list. Ephemeris matches are moved to the
 * current time before they are added. If the ephemeris update logs any error, those matches are
 * left out.
 */
package com.fendavel.dsoplannerfree;

import android.os.Message;

import java.util.List;

class SearchTask3 implements Runnable {
	
	SearchTask3(SearchActivity owner, String text) {
		this.owner=owner;
		query = text;
	}
	
	final SearchActivity owner;
	final String query;
	
	@Override
	public void run() {
		SortableList db =
			ListRegistry.getInstance().getList(2);
		NoteEntrySet rl = new NoteEntrySet();
		for (FileEntry r: (Iterable<FileEntry>) db) {
			// Planetary catalogs are skipped unless their flags are 9, 10 or 69.
			if (CatalogQuery.isPlanetary(r.flags) && r.flags != 9 && r.flags != 10
					&& r.flags != 69) {
				continue;
			}
			List<SkyObject> localResults =
					owner.queryCatalog(r, query, false);
			rl.addWrapped(localResults);
		}
		EphemerisQuery qp =
				new EphemerisQuery(owner, 10);
		ErrorLog el = new ErrorLog();
		qp.update(el);
		// If update logs errors, only the catalog results are sent.
		if (!el.hasErrors()) {
			List<SkyObject> ephemerides =
				qp.findByType(SearchActivity.QUERY_BY_NAME +
						query.replace("'", "''") + "'");
			for (SkyObject o: ephemerides) {
				PlanetPosition pp = ((PlanetPosition) o);
				pp.onTimeChanged(StringDecoder.currentCalendar(owner));
			}
			rl.addWrapped(ephemerides);
			// A query such as (433) also runs a lookup by number.
			if (query.matches("[\\(][0-9]+[\\)]")) {
				ephemerides = 
					qp.findByType(SearchActivity.QUERY_BY_NUMBER + query + "'");
				for (SkyObject o: ephemerides) {
					PlanetPosition pp = ((PlanetPosition) o);
					pp.onTimeChanged(StringDecoder.currentCalendar(owner));
				}
				rl.addWrapped(ephemerides);				
			}
		}
		Message m = Message.obtain();
		m.obj = rl.toList();
		owner.resultHandler.sendMessage(m);
	}
}
