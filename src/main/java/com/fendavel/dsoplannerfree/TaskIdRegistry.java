package com.fendavel.dsoplannerfree;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * All state is static, so every caller in the process shares one id counter and one map.
 */
public class TaskIdRegistry {

    //Maps task ids to their cancelled flag
    private static Map pendingIds = new HashMap();
    private static int nextId = 1;

    /**
     * Adds an id to the registry, initialized to false
     * @return The new id
     */
    public static int createId() {
        pendingIds.put(nextId, false);
        // Ids start at 1 and only increase, so removed ids are never handed out again.
        return nextId++;
    }

    /**
     * Removes the task with the given id from the registry
     * @param ID Integer for existing task
     */
    public static void removeId(int ID) {
        pendingIds.remove(ID);
    }

    /**
     * Fetches the cancelled flag of the task
     * @param ID Integer for existing task
     * @return True if the task has been cancelled
     */
    public static boolean isCancelled(int ID) {
        // Unknown or removed ids report not cancelled.
        Boolean status = (Boolean) pendingIds.get(ID);
        boolean ret = false;

        if (status != null) {
            ret = status.booleanValue();
        }

        return ret;
    }

    /**
     * Sets the given id to the not cancelled state
     * @param ID Integer for existing task
     */
    public static void markActive(int ID) {
        pendingIds.put(ID, false);
    }

    /**
     * Sets all registered ids to the cancelled state
     */
    public static void cancelAll() {
        // Only ids registered now are flagged. Ids created later start not cancelled.
        Iterator iterator = pendingIds.keySet().iterator();

        while (iterator.hasNext()) {
            Integer ID = (Integer) iterator.next();
            // Replacing the values of existing keys does not structurally change the map, so this
            // loop does not throw ConcurrentModificationException.
            pendingIds.put(ID, true);
        }

    }

}
