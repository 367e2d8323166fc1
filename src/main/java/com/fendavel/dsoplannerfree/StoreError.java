/*
 * Holds an error code, message, column and offending line text. Constructors chain, each adding
 * one field; toString joins PREFIX, code, SEPARATOR, message and " line=" plus lineText, which
 * prints as null when unset, and leaves the column out.
 */
package com.fendavel.dsoplannerfree;

/**
 * Formatted error details
 */
public class StoreError {
    /**
     * Both strings are decoded once, when the class is initialized.
     */
    private static final String SEPARATOR =
            StringDecoder.decode(">shqqU]hT", 54);
    private static final String PREFIX =
            StringDecoder.decode("02ZiE", 62);
    int code = 0;
    String message = "";
    int column = 0;
    public String lineText;

    public StoreError() {
    }

    /**
     * Construct error object
     */
    public StoreError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        String text = PREFIX + code + SEPARATOR + message +
                " line=" + lineText;
        return text;
    }

    public StoreError(int code, String message, int column) {
        this(code, message);
        this.column = column;
    }

    public StoreError(int code, String message, int column, String lineText) {
        this(code, message, column);
        this.lineText = lineText;
    }
}
