/*
 * Adapts a Runnable to ValueListener: each onValue call runs the stored runnable and ignores the
 * response string.
 */
package com.fendavel.dsoplannerfree;

class RunnableCallback4 implements ValueListener {
    final NoteListActivity owner;
    final Runnable runnable;

    RunnableCallback4(NoteListActivity owner, Runnable runnable) {
        this.owner = owner;
        this.runnable = runnable;
    }

    @Override
    public void onValue(String response) {
        this.runnable.run();
    }
}
