/*
 * Exposes a given Iterator as an IterableSource; iterator2 returns that same instance on every
 * call.
 */
package com.fendavel.dsoplannerfree;

import java.util.Iterator;

public class IteratorAdapter implements IterableSource {

	private Iterator iterator;
	
	public IteratorAdapter(Iterator it) {
		this.iterator = it;
	}
	@Override
	public Iterator iterator2() {
		return this.iterator;
	}
	

}
