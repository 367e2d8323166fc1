/*
 * Mutable holder for one string, set at construction.
 */
package com.fendavel.dsoplannerfree;

class TextHolder {
    String text;

    public TextHolder(String text) {
        this.text = text;
    }
}
