/*
 * Collects Integer ids, then checks a Quad that carries a key string, a signature and a public
 * key. The outcome is stored as a single code under the LICENSE_STATE_KEY preference. Each failing
 * step stores its own code and returns, and only a fully passing check stores 1766.
 */
package com.fendavel.dsoplannerfree;

import java.security.PublicKey;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class LicenseChecker implements ObjectCallback
{
    final private static String                 KEY_NAME = StringDecoder.decode(":J-%?[M", 8);
    final private static String                 KEY_VALUE = StringDecoder.decode("]xlY", 80);

    final private static String                 FIELD_NAME = StringDecoder.decode("*.5V!#Ni+*5", 8);

    final private static String                 SUFFIX_PART = StringDecoder.decode("*7Jj|z}X7", 35);
    final private static String                 SUFFIX_TAIL = StringDecoder.decode("<m3T./)22 WPW  ", 58);


    final private static Random                 RANDOM = new Random();


    /**
     * Ids gathered from earlier accept calls; nothing in this class clears the set.
     */
    private Set                                 seenIds = new HashSet();


    @Override
    public void accept(Object object)
    {
        if (object instanceof Integer)
        {
            int id = (Integer) object;
            seenIds.add(id);
            return;
        }

        // A non-Integer object is ignored until at least one id is stored, so ids must arrive
        // first.
        if (seenIds.isEmpty())
        {
            return;
        }

        Quad value;
        try
        {
            // Any object that is not a Quad fails this cast and is reported as code 1.
            value = (Quad)object;
        }
        catch (Exception ex)
        {
            reportCode(1);
            return;
        }

        String key = (String) value.first;

        CatalogEntry f;
        try
        {
            f = CatalogEntry.parse(key);
        }
        catch (Exception ex)
        {
            reportCode(2);
            return;
        }

        if (f == null)
        {
            reportCode(3);
            return;
        }

        // Types other than 0, 1 and 2 are stored as type plus 21, so type 5 gives 26. Type 1 gives
        // 4 and type 2 gives 5, which leaves only type 0 to continue.
        if ((f.type != 0) && (f.type != 1) && (f.type != 2))
        {
            reportCode(f.type + 21);
            return;
        }
        if (f.type == 1)
        {
            reportCode(4);
            return;
        }
        else if (f.type == 2)
        {
            reportCode(5);
            return;
        }

        final PublicKey publicKey = (PublicKey) value.fourth;
        String signature = (String) value.second;
        Object result;


        try
        {
            // Any exception from verify or from the checks below is reported as code 20. The
            // checks run in order: sortKey among seen ids (6), name matching expectedValue (7), a
            // null result (8), a non-Boolean result (9), and false (10).
            result = StringDecoder.verify(key, signature);

            if (!seenIds.contains(f.sortKey))
            {
                reportCode(6);
                return;
            }
            if (!f.name.equals(expectedValue()))
            {
                reportCode(7);
                return;
            }

            if (result == null)
            {
                reportCode(8);
                return;
            }
            else if (!(result instanceof Boolean))
            {
                reportCode(9);
                return;
            }
            if (!(Boolean) result)
            {
                reportCode(10);
                return;
            }
        }
        catch (Exception ex)
        {
            reportCode(20);
            return;
        }


        reportCode(1766);
    }


    private void reportCode(int code)
    {
        AppSettings.setPref(AppConstants.LICENSE_STATE_KEY, code, AppState.getContext());
    }


    private String expectedValue()
    {
        // The two constants are joined, and each character keeps only its low 8 bits before being
        // shifted down by 5.
        String name3 = SUFFIX_PART + SUFFIX_TAIL;

        String s = "";
        for (int i = 0; i < name3.length(); i++)
        {
            char c = (char) (((byte) name3.charAt(i)) - 5);
            s += c;
        }

        return s;
    }
}
