/*
 * Keeps two static listener collections shared by the whole process. They are independent:
 * broadcast reaches only listeners added by register, and notifyListeners reaches only those added
 * by registerListener.
 */
package com.fendavel.dsoplannerfree;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class ListenerRegistry {
	
	/**
	 * Being a set, it ignores a listener added twice, and broadcast order is unspecified.
	 */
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

	/**
	 * Being a TreeMap, it notifies in ascending id order, and reusing an id replaces the earlier
	 * listener.
	 */
	private static Map keyedListeners = new TreeMap();
	
	public static void registerListener(ObjectCallback listener, int id) {
		keyedListeners.put(id, listener);
	}
	
	public static void notifyListeners(Object o) {
		Iterator iter = keyedListeners.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry pairs = (Map.Entry)iter.next();
			((ObjectCallback)pairs.getValue()).accept(o);
		}
	}
}
