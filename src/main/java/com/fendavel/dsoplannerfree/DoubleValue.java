/*
 * Holds a Double edited through text: setLabel only stores the text, isEnabled parses it and
 * commits the result into value, and getLabel formats value with a precision shared by all
 * instances.
 */
package com.fendavel.dsoplannerfree;

import java.util.Locale;

class DoubleValue implements ValueAccessor
{
    /**
     * Static, so setPrecision affects the labels of every DoubleValue until resetPrecision
     * restores 5.
     */
    private static int precision = 5;

    static public void setPrecision(int v)
    {
        precision = v;
    }

    static public void resetPrecision()
    {
        precision = 5;
    }

    private int kind;
    protected String text;
    protected Double value;
    private String label;
    private String tag = null;

    public DoubleValue(Double d, String l, int k)
    {
        value = d;
        label = l;
        kind = k;
    }

    @Override
    public String getLabel()
    {
        String fmt = "%.5f";
        if (precision != 5)
        {
            // Replaces the digit in the pattern, so precision 3 gives "%.3f" and a value of
            // 1.23456 displays as "1.235".
            fmt = (fmt).replace("5", ""+precision);
        }
        return String.format(Locale.US, fmt, value);
    }

    @Override
    public void setLabel(String name)
    {
        text = name;
    }

    @Override
    public String getValue()
    {
        return label;
    }

    @Override
    public String getDescription()
    {
        return DefaultOptions.FLAG_NAMES[2];
    }

    @Override
    public boolean isEnabled()
    {
        // Null or unparseable text makes parseDouble throw; the exception is caught, false is
        // returned and value keeps its old number; a parsed NaN is also rejected, while "Infinity"
        // is accepted.
        try
        {
            Double v = Double.parseDouble(text);
            if (!Double.isNaN(v))
            {
                value = v;
                return true;
            }
        }
        catch (Exception e) { }
        return false;
    }

    @Override
    public Object getExtra()
    {
        return value;
    }

    @Override
    public int getPriority()
    {
        return kind;
    }

    @Override
    public void setValue(String s)
    {
        tag = s;
    }

    @Override
    public String getSummary()
    {
        return tag;
    }
}
