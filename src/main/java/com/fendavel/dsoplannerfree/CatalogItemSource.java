/*
 * Reads all entries from a LocationStore when constructed, opening it before getAll and closing it
 * after, then iterates over that list.
 */
package com.fendavel.dsoplannerfree;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class CatalogItemSource implements IterableSource {
	List items;

	public CatalogItemSource() {
		this.items = new ArrayList();
		LocationStore catalogReader = new LocationStore();
		catalogReader.open();
		this.items = catalogReader.getAll();
		catalogReader.close();
	}

	@Override
	public Iterator iterator2() {
		return this.items.iterator();
	}
}
