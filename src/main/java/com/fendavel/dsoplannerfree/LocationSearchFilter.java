package com.fendavel.dsoplannerfree;

class LocationSearchFilter implements FilterPredicate {
	
	final ActivityHolder owner;
	
	LocationSearchFilter(ActivityHolder owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean matches(Object targetObject, String query) {
		// Only ObjectItem targets can match.
		if (targetObject instanceof ObjectItem) {
			ObjectItem t1 = (ObjectItem)targetObject;
			// An empty query never matches; otherwise this is a case-insensitive substring test on
			// the description.
			if (!"".equals(query) && (owner.activity.describeObject((CelestialObject) t1.item).toUpperCase().contains(query.toUpperCase()))) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
}
