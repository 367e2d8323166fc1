/*
 * Adapts a Runnable to a ValueListener for EyepieceListActivity: onValue ignores the entered
 * string and only runs the stored action.
 */
package com.fendavel.dsoplannerfree;

class RunnableInputCallback implements ValueListener {
    final EyepieceListActivity owner;
    final Runnable action;
    
    RunnableInputCallback(EyepieceListActivity owner, Runnable action) {
        this.owner = owner;
        this.action = action;
    }
    
    @Override
    public void onValue(String value) {
        action.run();
    }
}
