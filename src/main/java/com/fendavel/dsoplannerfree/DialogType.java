/*
 * Lists the kinds of dialog the app can show, from timed waits to input forms.
 */
package com.fendavel.dsoplannerfree;

public enum DialogType {
    TOAST_WAIT,
    MESSAGE_ONLY,
    INPUT_STRING,
    INPUT_NUMBER,
    INPUT_LIST,
    INPUT_TEXT,
    INPUT_LAYOUT,
    INPUT_DROPDOWN,
    SHOW_SPINNER,
    INPUT_CHECKBOXES
}
