/*
 * Holds one user object and its selected flag for the eyepiece list activity.
 */
package com.fendavel.dsoplannerfree;

class ObjectEntry {
	final EyepieceListActivity activity;
	UserObject entry = null;
	boolean selected = false;

	public ObjectEntry(EyepieceListActivity activity, UserObject entry, boolean sel) {
		this.activity = activity;
		this.entry = entry;
		this.selected = sel;
	}
	//end ObjectEntry.new()

}
