/*
 * Wraps a collection as an IterableSource whose iterator2 walks its elements. The two-argument
 * constructor first copies each wrapper's item into a new list, so later changes to the passed
 * collection are not seen.
 */
package com.fendavel.dsoplannerfree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class CollectionIterable implements IterableSource {

	private Collection items;
	public CollectionIterable(Collection items) {
		this.items = items;
	}
	
	/**
	 * dummy only selects this overload. Each ItemWrapper is unwrapped to its item.
	 */
	public CollectionIterable(Collection items, boolean dummy) {
		List list = new ArrayList();
		// Every element must be an ItemWrapper, or this loop throws ClassCastException.
		for(ItemWrapper item : (Collection<ItemWrapper>) items) {
			list.add(item.item);
		}
		this.items = list;
	}
	
	public Iterator iterator2() {
		return items.iterator();
	}	
}
