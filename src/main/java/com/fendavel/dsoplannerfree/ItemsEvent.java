/*
 * Wraps a collection as an IterableSource, keeping a reference rather than a copy, so each
 * iterator2 call sees the collection's current contents.
 */
package com.fendavel.dsoplannerfree;

import java.util.Collection;
import java.util.Iterator;

class ItemsEvent implements IterableSource
{
	private Collection items;
	
	public ItemsEvent(Collection items)
	{
		this.items = items;
	}
	
	public Iterator iterator2()
	{
		return items.iterator();
	}
}
