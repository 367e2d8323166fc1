/*
 * Stand-in for the outside licence-checking library (not its code): what a policy is told about
 * each server answer.
 */
package com.fendavel.dsoplannerfree.licensing;

public interface Policy {
    void processServerResponse(int response);
}
