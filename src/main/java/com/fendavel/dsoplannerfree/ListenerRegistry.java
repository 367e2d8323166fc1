package com.fendavel.dsoplannerfree;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Static set with no removal, so registered listeners live as long as the process. Registering the
 * same listener again keeps one copy.
 */
public class ListenerRegistry {
	
	private static Set listeners = new HashSet();

	public static void register(ObjectCallback listener)
	{
		listeners.add(listener);
	}	
	
	public static void broadcast(Object event)
	{
		for (Iterator i = listeners.iterator(); i.hasNext();) {
			((ObjectCallback) i.next()).accept(event);
		}
	}
	
	public static int count()
	{
		return listeners.size();
	}	
}
