package com.fendavel.dsoplannerfree;

/**
 * Empty final class that declares no fields or methods.
 */
public final class Utils {
}
