/*
 * Matches sky objects whose name contains the given text, ignoring case.
 */
package com.fendavel.dsoplannerfree;

class NameFilter implements FilterPredicate {
	final SearchController worker;

	NameFilter(SearchController worker) {
		this.worker = worker;
	}
	// end NameFilter.new()

	@Override
	public boolean matches(Object obj, String text) {
		if (!(obj instanceof SkyObject)) {
			return false;
		}

		SkyObject object = (SkyObject) obj;
		// Empty text matches nothing; without this check contains("") would accept every name. The
		// text must not be null.
		if (("").equals(text))
			return false;

		String name = object.getName().toUpperCase();
		String upperText = text.toUpperCase();
		return name.contains(upperText);
	}
	// end matches()
}
