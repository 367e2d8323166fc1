/*
 * Reads a value from param through a chain of reflective calls. It calls a no-argument method on
 * param, then a (String, int) method on that result, passing another value from param and 64. It
 * then takes an array field of the returned object and calls a no-argument method on that array's
 * first element. Each member name comes from an AppConstants string passed through unscramble. Any
 * failure along the chain, such as a missing member, a null link or an empty array, yields null.
 */
package com.fendavel.dsoplannerfree;

import java.lang.reflect.Array;
import java.lang.reflect.Method;

public class ReflectiveDecoder implements ObjectFunction
{
    @Override
    public Object apply(Object param)
    {
        Object result = null;

        try
        {
            String mm1 = unscramble(AppConstants.METHOD_PREFIX) + unscramble(AppConstants.SOURCE_METHOD_SUFFIX);
            String mm2 = unscramble(AppConstants.METHOD_PREFIX) + unscramble(AppConstants.LOOKUP_METHOD_SUFFIX);
            String mm3 = unscramble(AppConstants.METHOD_PREFIX) + unscramble(AppConstants.ARGUMENT_METHOD_SUFFIX);

            Method invoke = param.getClass().getMethod(mm1);
            Object value3 = invoke.invoke(param);

            Method invoke2 = value3.getClass().getMethod(mm2, String.class, int.class);
            Object value6 = param.getClass().getMethod(mm3).invoke(param);

            // The String argument is the value read from param at the line above, with 64 as the
            // int.
            Object fieldValue1 = invoke2.invoke(value3, value6, 64);
            Object fieldValue2 = fieldValue1.getClass().getField(unscramble(AppConstants.ARRAY_FIELD)).get(fieldValue1);

            // An empty array throws here, and the catch turns that into a null result.
            Object element = Array.get(fieldValue2, 0);
            Method method2 = element.getClass().getMethod(unscramble(AppConstants.ELEMENT_METHOD));
            result = method2.invoke(element);
        }
        catch (Exception ex)
        {
            // ignore
        }

        return result;
    }


    /**
     * Shifts each character down by 5 after keeping its low 8 bits, the same transform
     * LicenseChecker uses.
     */
    private String unscramble(String value)
    {
        String s = "";
        for (int i = 0; i < value.length(); i++)
        {
            char c = (char) (((byte) value.charAt(i)) - 5);
            s += c;
        }

        return s;
    }
}
