/*
 * Holds one PointRequest, starting as null, that is shared between threads; both accessors lock
 * this instance, so a reader sees the latest value set.
 */
package com.fendavel.dsoplannerfree;

class ValueHolder2
{
    ValueHolder2(SkyCache outer2)
    {
        owner = outer2;
        value = null;
    }

    public synchronized PointRequest getValue()
    {
        return value;
    }

    public synchronized void setValue(PointRequest v)
    {
        value = v;
    }

    final SkyCache owner;
    private PointRequest value;
}
