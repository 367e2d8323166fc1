/*
 * Declares one method, iterator2, which returns a raw Iterator.
 */
package com.fendavel.dsoplannerfree;

import java.util.Iterator;

public interface IterableSource
{
	Iterator iterator2();
}
