package com.fendavel.dsoplannerfree.picker;

/**
 * Listens for changes to values.
 */
public interface ChangeListener {

    /**
     * Called when a value changes.
     */
    void onValueChanged();
}
