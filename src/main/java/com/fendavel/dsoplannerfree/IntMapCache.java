/*
 * Keeps a map of per-id maps for callers to fill, with every method synchronized on the instance.
 * While disabled, getOrCreate hands out a new throwaway map on each call. Once enabled, it returns
 * the stored map for the id and creates it on first use. beginSession and endSession reset an id's
 * map and track one active id in static fields, and enable and disable drop every stored map.
 */
package com.fendavel.dsoplannerfree;

import java.util.HashMap;
import java.util.Map;

class IntMapCache {
    Map cache;
    /**
     * Static, so one active session id is shared by every instance.
     */
    private static boolean active;
    private static int activeId;
    private boolean enabled;

    static {
        activeId = -1;
    }

    public IntMapCache() {
        this.cache = new HashMap();
    }

    public synchronized void beginSession(int n) {
        HashMap hashMap = new HashMap();
        this.cache.put(n, hashMap);
        active = true;
        activeId = n;
    }

    public synchronized void resetEntry(int n) {
        HashMap hashMap = new HashMap();
        this.cache.put(n, hashMap);
    }

    final synchronized Map getOrCreate(int n) {
        Map map;
        if (!this.enabled) {
            map = new HashMap();
        } else {
            map = (Map)this.cache.get(n);
            if (map == null) {
                map = new HashMap();
                this.cache.put(n, map);
            }
        }
        return map;
    }

    public synchronized void endSession(int n) {
        // Only the id given to the last beginSession ends the session, and only while enabled; for
        // example beginSession(3) then endSession(5) changes nothing.
        if (this.enabled && active && n == activeId) {
            active = false;
            activeId = -1;
            HashMap hashMap = new HashMap();
            this.cache.put(n, hashMap);
        }
    }

    public synchronized void enable() {
        this.enabled = true;
        this.cache = new HashMap();
    }

    public synchronized void disable() {
        this.enabled = false;
        this.cache = new HashMap();
    }
}
