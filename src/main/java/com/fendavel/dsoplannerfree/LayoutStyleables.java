/*
 * Pairs a one-element int array with the index 0 of its only entry, in the shape of an Android
 * styleable array and its index.
 */
package com.fendavel.dsoplannerfree;

public final class LayoutStyleables {
    public static final int MaxWidthLinearLayout_maxWidth = 0;
    public static final int[] MaxWidthLinearLayout = {
            2130771968
    };
}
