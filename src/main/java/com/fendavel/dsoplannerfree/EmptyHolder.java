/*
 * A class with no members, so its instances carry no state.
 */
package com.fendavel.dsoplannerfree;

class EmptyHolder
{
	
}
