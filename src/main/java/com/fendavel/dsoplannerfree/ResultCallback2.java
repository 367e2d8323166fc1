package com.fendavel.dsoplannerfree;

/**
 * The source an ObservationData names. No caller uses a member of it.
 */
public interface ResultCallback2 {
}
