/*
 * Holds a plain text value for the object info screen: getLabel, getExtra and toString all return
 * text, and setLabel replaces it. Unlike DoubleValue, isEnabled does no checking and always
 * returns true. getValue returns the subtitle, the description is FLAG_NAMES[1], and the hint read
 * by getSummary starts as null until setValue supplies one.
 */
package com.fendavel.dsoplannerfree;

class StringField implements ValueAccessor
{
    private int kind;
    private String subtitle;
    protected String text;
    private String hint;
    final ObjectInfoActivity owner;

    public StringField(ObjectInfoActivity dialogClickListener,
                       String s1,
                       String s2,
                       int i)
    {

        this.owner = dialogClickListener;
        hint = null;
        text = s1;
        subtitle = s2;
        kind = i;
    }

    @Override
    public String getLabel()
    {
        return text;
    }

    @Override
    public String getValue()
    {
        return subtitle;
    }

    @Override
    public String getDescription()
    {
        return DefaultOptions.FLAG_NAMES[1];
    }

    @Override
    public void setLabel(String name)
    {
        text = name;
    }

    @Override
    public boolean isEnabled()
    {
        return true;
    }

    @Override
    public Object getExtra()
    {
        return text;
    }

    @Override
    public int getPriority()
    {
        return kind;
    }

    @Override
    public String toString()
    {
        return text;
    }

    @Override
    public void setValue(String s)
    {
        hint = s;
    }

    @Override
    public String getSummary()
    {
        return hint;
    }
}
