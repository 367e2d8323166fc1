package com.fendavel.dsoplannerfree;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The one registry of numbered lists (1 map list, 2 catalog records, 3 custom fields, 4
 * telescopes, 7 locations, 8 contours, 9 dashboard, 10 typed values, 11 zone records, 20-23
 * observation lists). StartupThread fills it; DatabaseInitializer reads and writes the lists in
 * files named by the list prefix and the id.
 */
public class ListRegistry implements ListStore {

	private static ListRegistry instance;

	private final List<RefEntry> entries = new ArrayList<RefEntry>();

	public static synchronized ListRegistry getInstance() {
		if (instance == null) {
			instance = new ListRegistry();
		}
		return instance;
	}

	/**
	 * Returns the list registered under the id, or null when there is none.
	 */
	public synchronized SortableList getList(int id) {
		for (RefEntry entry : entries) {
			if (entry.index == id) {
				return entry.value;
			}
		}
		return null;
	}

	@Override
	public SortableList get(int id) {
		return getList(id);
	}

	/**
	 * Registers the list under the id, replacing any list registered there before.
	 */
	@Override
	public synchronized void set(int id, SortableList list) {
		remove(id);
		entries.add(new RefEntry(this, id, list));
	}

	@Override
	public synchronized void remove(int id) {
		for (Iterator<RefEntry> it = entries.iterator(); it.hasNext();) {
			if (it.next().index == id) {
				it.remove();
			}
		}
	}

	@Override
	public synchronized void clear() {
		entries.clear();
	}
}
