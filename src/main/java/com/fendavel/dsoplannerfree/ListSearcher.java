package com.fendavel.dsoplannerfree;

/**
 * Picks up successive items in a list on Find Next selection.
 *
 * The counter rotates through all qualifying items, returning -1
 * when all items were checked.
 */

public class ListSearcher{

    private ItemSource source;
    private String query;
    private FilterPredicate predicate;
    /**
     * -1 means there is no previous match, so the next search starts at index 0.
     */
    private int lastIndex=-1;
    private static final String  searchTag = StringDecoder.decode("?55", 87);


    /**
     * Reset search in progress.
     */
    public void reset() {
        lastIndex=-1;
        source=null;
    }

    /**
     * Start search on this adapter.
     */
    public void start(ItemSource source, String query) {
        this.source=source;
        this.query=query;
        lastIndex=-1;
    }

    /**
     * Must be called before findNext, which calls the predicate without a null check.
     */
    public void setPredicate(FilterPredicate predicate) {
        this.predicate = predicate;
        AppSettings.setObjectMapper(new ReflectiveDecoder());
    }

    /**
     * Repeatedly apply next item to current filter expression.
     * Start search at last position where item was found
     * When search is complete, return -1 and start anew.
     */
    public int findNext() {
        int index;
        // Returns -1 without touching the search state.
        if (source == null || query == null) {
            index = -1;
            return index;
        }
        if (source.size() == 0) {
            index = -1;
            return index;
        }

        // Continue after the last match, or start over at the top
        int citemIndex;
        // With size 5 and last match 4, the search restarts at 0.
        if (lastIndex+1 >= source.size()) {
            citemIndex = 0;
        }
        else  {
            citemIndex = lastIndex+1;
        }

        // If citemIndex == 0, set upper marker to end of list
        if (citemIndex==0) {
            // When starting at 0 the upper marker becomes the size, so the stop check stays off
            // until the scan wraps.
            lastIndex = source.size();}
        // True whenever the scan continues after a match; the stop check starts only after
        // wrapping past the end.
        boolean resetIndex = citemIndex > lastIndex ? true : false;
        int candidateCount=0; // keep a count on how many times we tried

        boolean proceed=true;
        while (proceed) {
            Object item = source.get(citemIndex);
            boolean nominated =predicate.matches(item, query);
            if (nominated) {
                index= citemIndex;
                lastIndex=citemIndex;
                return index;
            }

            citemIndex++;
            candidateCount++;
            // With size 5 and last match 2, items 3, 4, 0, 1 and 2 are checked, and the scan stops
            // at 3.
            if (citemIndex >= source.size()) {citemIndex=0; resetIndex=false;}
            // Caps the scan at size + 1 checks.
            if (candidateCount > source.size()) break;
            // After wrapping around, stop once past the last match
            if (!resetIndex) proceed=citemIndex > lastIndex? false: true;
        }

        // The source is cleared, so findNext keeps returning -1 until start is called again.
        lastIndex=-1;
        source=null;
        index=-1;
        return index;
    }
}
