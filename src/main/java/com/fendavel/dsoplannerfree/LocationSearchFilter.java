/*
 * Matches list entries whose description, built by the activity from the entry's first element,
 * contains the query regardless of case.
 */
package com.fendavel.dsoplannerfree;

class LocationSearchFilter implements FilterPredicate {
	
	final ObservationListInitHandler owner;
	
	LocationSearchFilter(ObservationListInitHandler owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean matches(Object targetObject, String query) {
		// Only SelectableEntry targets can match.
		if (targetObject instanceof SelectableEntry) {
			SelectableEntry t1 = (SelectableEntry)targetObject;
			// An empty query matches nothing. A query of "m3" matches a description containing
			// "M31".
			if (!"".equals(query) && (owner.activity.describeObject((SkyObject) t1.first).toUpperCase().contains(query.toUpperCase()))) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
}
