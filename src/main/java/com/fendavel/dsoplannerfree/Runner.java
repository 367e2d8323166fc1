/*
 * Callback interface with one method, execute(), which takes no arguments and returns nothing.
 */
package com.fendavel.dsoplannerfree;

interface Runner {
    void execute();
}
