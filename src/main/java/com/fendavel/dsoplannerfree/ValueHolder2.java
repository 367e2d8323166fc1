package com.fendavel.dsoplannerfree;

class ValueHolder2
{
    ValueHolder2(ActionQueue outer2)
    {
        owner = outer2;
        value = null;
    }

    /**
     * Synchronized, so a value set on one thread is seen when read on another.
     */
    public synchronized ViewState getValue()
    {
        return value;
    }

    public synchronized void setValue(ViewState v)
    {
        value = v;
    }

    final ActionQueue owner;
    private ViewState value;
}
