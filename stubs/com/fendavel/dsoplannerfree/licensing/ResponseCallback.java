/*
 * Stand-in for the outside licence-checking library (not its code): the callback through which
 * the checker reports its answer.
 */
package com.fendavel.dsoplannerfree.licensing;

public interface ResponseCallback {
    /** The server allowed access; value is the library's check value. */
    void onResponse(int reason, double value);

    /** The server refused access; reason tells a retry case from a refusal. */
    void onFailure(int reason, double value);

    /** The check could not be made (application error). */
    void onError(int errorCode);
}
