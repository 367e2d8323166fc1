/*
 * Stand-in for the outside licence-checking library (not its code): the expansion-file policy,
 * which keeps the download URLs of an allowed answer (index 0 main file, 1 patch). The stand-in
 * server never allows, so no URL is ever kept.
 */
package com.fendavel.dsoplannerfree.licensing;

import java.util.HashMap;
import java.util.Map;

public class SkyFrame implements Policy {
    private final Map<Integer, String> urls = new HashMap<Integer, String>();

    @Override
    public void processServerResponse(int response) {
        urls.clear();
    }

    /** Readies the entry at index for reading; the entries are held in memory, so nothing to do. */
    public void open(int index) {
    }

    /** The download URL at index, or null when the last answer gave none. */
    public String readString(int index) {
        return urls.get(index);
    }

    /** Forgets the entry at index once it has been read. */
    public void close(int index) {
        urls.remove(index);
    }
}
