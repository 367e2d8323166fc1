/*
 * Adapts a Runnable to ValueListener: any value delivered, which is ignored, runs action on the
 * calling thread.
 */
package com.fendavel.dsoplannerfree;

class RunnableCallback3 implements ValueListener
{
    final ImportClickListener owner;
    final Runnable action;

    RunnableCallback3(ImportClickListener owner, Runnable action)
    {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void onValue(String which)
    {
        action.run();
    }
}
