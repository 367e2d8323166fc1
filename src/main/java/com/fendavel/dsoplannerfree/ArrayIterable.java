/*
 * Adapts an object array to IterableSource by wrapping it in a fixed-size list view when iteration
 * is requested.
 */
package com.fendavel.dsoplannerfree;

import java.util.Arrays;
import java.util.Iterator;

public class ArrayIterable implements IterableSource {

    private Object[] items;

    public void setItems(Object[] items) {
        this.items = items;
    }

    @Override
    public Iterator iterator2() {
        // setItems must run first, because a null array makes Arrays.asList throw
        // NullPointerException.
        return Arrays.asList(items).iterator();
    }
}
