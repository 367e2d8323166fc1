/*
 * Creates a record from a copy of the parameter map. When both the name and the type are present,
 * it opens ObjectDatabase2, inserts a row, reads the row back by its id and closes the database. A
 * missing name or type, or an insert that returns -1, yields null.
 */
package com.fendavel.dsoplannerfree;

import java.util.HashMap;
import java.util.Map;

class SearchResultBuilder {
    private Map params;
    final ResultParser owner;

    public SearchResultBuilder(ResultParser resultParser, Map map) {
        this.owner = resultParser;
        // The copy keeps later changes to the caller's map from affecting build.
        this.params = new HashMap(map);
    }

    public ComparableRecord build() {
        Object result = null;
        String newName = (String) params.get(ComparableRecord.KEY_NAME);
        if (newName != null) {
            String newType = (String) params.get(ComparableRecord.KEY_TYPE);
            if (newType != null) {
                ObjectDatabase2 db = new ObjectDatabase2();
                db.open();
                long newId = db.insert(newName, newType);
                // The long id is narrowed to int for getRow.
                result = newId != -1 ? db.getRow((int)newId) : null;
                db.close();
            }
        }
        return (ComparableRecord) result;
    }
}
