/*
 * Holds index lists and converts a 1-based number to a shifted 0-based position.
 */
package com.fendavel.dsoplannerfree;

import java.io.Serializable;

public class HrData implements Serializable
{
    public IndexList[] entries;

    public static String defaultValue = "0";

    /**
     * Returns idx − 1 minus the number of the fourteen thresholds below idx. For example, 100
     * passes 92 and 95, giving 97, while 92 and 93 both give 91.
     */
    public static int unadjustedIndex(int idx)
    {
        int i = idx - 1;

        if (idx > 92)
            i--;
        if (idx > 95)
            i--;
        if (idx > 182)
            i--;
        if (idx > 1057)
            i--;
        if (idx > 1841)
            i--;
        if (idx > 2472)
            i--;
        if (idx > 2496)
            i--;
        if (idx > 3515)
            i--;
        if (idx > 3671)
            i--;
        if (idx > 6309)
            i--;
        if (idx > 6515)
            i--;
        if (idx > 7189)
            i--;
        if (idx > 7539)
            i--;
        if (idx > 8296)
            i--;

        return i;
    }
}
