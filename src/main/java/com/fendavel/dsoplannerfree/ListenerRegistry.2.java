package com.fendavel.dsoplannerfree;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Generic observer registry: maps an integer listener id to an
 * {@link ObjectCallback} that is invoked with arbitrary payload objects whenever
 * {@link #notifyListeners(Object)} is called.
 */
public class ListenerRegistry {
	/**
	 * Shared by all callers. The TreeMap makes notification run in ascending id order.
	 */
	private static Map listeners = new TreeMap();
	
	public static void registerListener(ObjectCallback listener, int id) {
		// Registering an id again replaces its earlier listener.
		listeners.put(id, listener);
	}
	
	public static void notifyListeners(Object o) {
		Iterator iter = listeners.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry pairs = (Map.Entry)iter.next();
			((ObjectCallback)pairs.getValue()).accept(o);
		}
	}

}
