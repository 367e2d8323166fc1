/*
 * A store of SortableList values keyed by an int id, which ListRegistry implements.
 */
package com.fendavel.dsoplannerfree;

public interface ListStore {
	
	public void remove(int position);

	public SortableList get(int position);
	
	public void clear();

	public void set(int starNumber, SortableList column);	
}
